/*
 * Serializable holder for four icon strings: height, id, url and width. Each is public and also
 * reachable through a getter and setter. Sizes are kept as strings, so a caller must parse them
 * before doing arithmetic.
 */
package app.api.service.entity;

import java.io.Serializable;

public class IconListEntity implements Serializable{

        /**
         * The public fields can be written directly, bypassing the setters; both paths reach the
         * same storage.
         */
        public String iconHeight;
        public String iconId;
        public String iconUrl;
        public String iconWidth;

        public String getIconHeight() {
            return iconHeight;
        }

        public String getIconId() {
            return iconId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIconWidth() {
            return iconWidth;
        }

        public void setIconHeight(String iconHeight) {
            this.iconHeight = iconHeight;
        }

        public void setIconId(String iconId) {
            this.iconId = iconId;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIconWidth(String iconWidth) {
            this.iconWidth = iconWidth;
        }
}
