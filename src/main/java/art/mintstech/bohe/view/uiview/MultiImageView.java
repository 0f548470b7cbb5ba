/*
 * Shows a list of images inside a vertical LinearLayout, either as one large image or as rows of
 * equal square cells, each loaded with Glide. Cell sizes come from the static containerWidth:
 * until some instance has measured an exact positive width, layoutImages only adds a blank child
 * so a measure pass happens, and onMeasure then stores the width and reruns setList. setList
 * derives the sizes and shared layout params, layoutImages builds the rows, and createImageView
 * makes each image view with a click listener that reports its position.
 */
package art.mintstech.bohe.view.uiview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import art.mintstech.bohe.utils.CommonUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class MultiImageView extends LinearLayout {

    /**
     * 图片间的间距
     */
    private int gap = CommonUtils.dpToPx(getContext(), 4.0F);

    /**
     * Static, so every instance shares the first width measured; onMeasure writes it only while it
     * is 0.
     */
    public static int containerWidth;

    /**
     * 要显示的图片url
     */
    private List<ImageInfo> images;

    private int imageSize = 0;
    private LayoutParams wrapParams;
    private LayoutParams gapParams;
    private LayoutParams firstColumnParams;
    private LayoutParams fullWidthParams;
    private int maxImageHeight;

    private OnItemClickListener itemClickListener;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageView(Context context) {
        super(context);
    }

    /**
     * 每行显示的列数
     */
    private int columns = 3;

    /**
     * The first cell of a row has no left margin and the others get a gap on the left, so cells
     * are separated by exactly one gap. These params objects are shared by many views.
     */
    private void createParams() {
        wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        firstColumnParams = new LayoutParams(imageSize, imageSize);

        gapParams = new LayoutParams(imageSize, imageSize);
        gapParams.setMargins(gap, 0, 0, 0);

        fullWidthParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 根据imageview的数量初始化不同的View布局,还要为每个View作点击效果
     */
    private void layoutImages() {
        this.setOrientation(VERTICAL);
        removeAllViews();
        if (containerWidth == 0) {
            //为了触发onMeasure()来测量MultiImageView的宽度，MultiImageView的宽决定了图片的大小
            addView(new View(getContext()));
            return;
        }
        // 没有图片则不显示
        if (images == null || images.size() == 0) {
            return;
        }

        if (images.size() == 1) {
            ImageView iv = createImageView(0, false);
            addView(iv);
        } else {
            int allCount = images.size();
            // Four images form a 2x2 grid; any other count above one uses three columns.
            if (allCount == 4) {
                columns = 2;
            } else {
                columns = 3;
            }
            // 行数
            int lines = allCount / columns + (allCount % columns > 0 ? 1 : 0);

            for (int line = 0; line < lines; line++) {

                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(fullWidthParams);
                if (line != 0) {
                    rowLayout.setPadding(0, gap, 0, 0);
                }
                // 每行的列数
                int columnCount = columns;
                // Only the last row may be short: with 7 images the rows hold 3, 3 and 1.
                if (allCount % columns != 0) {
                    // 不能每列都有
                    if (line == lines - 1) {
                        // 是最后一行，显示余下的图片
                        columnCount = allCount % columns;
                    }
                }
                if (line != lines - 1) {
                    columnCount = columns;
                }
                addView(rowLayout);
                // Rows before this one are full, so line * columns is the index of the row's first
                // image.
                int rowOffset = line * columns;
                for (int columnOffset = 0; columnOffset < columnCount; columnOffset++) {
                    int position = columnOffset + rowOffset;
                    ImageView iv = createImageView(position, true);
                    rowLayout.addView(iv);
                }
            }
        }
    }

    /**
     * 创建ImageView
     *
     * @ position 位置
     */
    private ImageView createImageView(int position, boolean showAll) {
        ImageView imageView;
        ImageInfo info = images.get(position);
        if (showAll) {
            imageView = new ColorFilterImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position % columns is 0 at each row start, e.g. positions 0 and 3 with three
            // columns, and those cells get no left margin.
            LayoutParams params = position % columns == 0 ? firstColumnParams : gapParams;
            imageView.setLayoutParams(params);
        } else {
            imageView = new ColorFilterImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setMaxHeight(maxImageHeight);

            // If width or height is 0, the view wraps its content.
            int width = info.width;
            int height = info.height;

            // Known sizes keep their aspect ratio while width is clamped to [imageSize,
            // maxImageHeight]. With containerWidth 900 and a 12px gap, imageSize is 292 and
            // maxImageHeight 600: a 1200x800 image becomes 600x400, and a 200x300 one becomes
            // 292x438.
            if (width != 0 && height != 0) {
                float scale = (float) height / (float) width;

                if (width > maxImageHeight) {
                    width = maxImageHeight;
                    height = (int) (width * scale);
                } else if (width < imageSize) {
                    width = imageSize;
                    height = (int) (width * scale);
                }
                LayoutParams imageParams = new LayoutParams(width, height);

                imageView.setLayoutParams(imageParams);
            } else {
                imageView.setLayoutParams(wrapParams);
            }
        }

        // The id comes from the url's hash, so two images with the same url get the same id.
        imageView.setId(info.url.hashCode());
        imageView.setOnClickListener(new PositionClickListener(position));
        // The background color fills the cell until Glide draws the image.
        imageView.setBackgroundColor(Color.parseColor("#CDCDCD"));
        Glide.with(getContext()).load(info.url).into(imageView);
        return imageView;
    }

    /**
     * Reads itemClickListener at click time, so a listener set after the views are built still
     * receives clicks.
     */
    private class PositionClickListener implements OnClickListener {

        public PositionClickListener(int position) {
            this.position = position;
        }

        private int position;

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MultiImageView.containerWidth == 0) {
            int width = measureWidth(widthMeasureSpec);

            // A width of 0 leaves containerWidth unset, so the blank placeholder stays and the
            // check repeats on the next measure.
            if (width > 0) {
                MultiImageView.containerWidth = width;
                if (images != null && images.size() > 0) {
                    setList(images);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 决定图片大小，位置
     *
     * @param imageList
     */
    public void setList(List<ImageInfo> imageList) throws IllegalArgumentException {
        // An empty list is allowed and leaves no children once a width is known.
        if (imageList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        images = imageList;

        if (MultiImageView.containerWidth > 0) {
            //计算每张图片的大小
            imageSize = (MultiImageView.containerWidth - gap * 2) / 3;
            maxImageHeight = (MultiImageView.containerWidth) * 2 / 3;
            createParams();
        }

        layoutImages();
    }

    /**
     * Only an EXACTLY spec yields a width; otherwise min(0, size) is always 0.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * OnItemClickListener
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置item子项的点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
