package art.mintstech.bohe.view.uiview;

public class SectionRange {
    public int endIndex;
    public int startIndex;
    public String label;
}
