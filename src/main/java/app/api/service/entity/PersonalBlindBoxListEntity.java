/*
 * Pairs an int id with one config bean. That bean carries a name, a cover image string and seven
 * ints: color, earth, id, level, moon, opuscount and sun. There is no logic: unset ints read 0 and
 * packconfig is null until set. The outer id and packconfig.id are separate fields, and nothing
 * here keeps them equal.
 */
package app.api.service.entity;

public class PersonalBlindBoxListEntity {

    private int id;
    private PackconfigBean packconfig;

    public int getId() {
        return id;
    }

    public PackconfigBean getPackconfig() {
        return packconfig;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPackconfig(PackconfigBean packconfig) {
        this.packconfig = packconfig;
    }

    /**
     * A different type from OpenBlindBoxEntity's two PackconfigBean classes despite the shared
     * name, and it has more fields than either.
     */
    public static class PackconfigBean {

        private int color;
        private String coverimg;
        /**
         * earth, moon and sun are three independent ints; none is derived from another.
         */
        private int earth;
        private int id;
        private int level;
        private int moon;
        private String name;
        private int opuscount;
        private int sun;

        public int getColor() {
            return color;
        }

        public String getCoverimg() {
            return coverimg;
        }

        public int getEarth() {
            return earth;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getMoon() {
            return moon;
        }

        public String getName() {
            return name;
        }

        public int getOpuscount() {
            return opuscount;
        }

        public int getSun() {
            return sun;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setCoverimg(String coverimg) {
            this.coverimg = coverimg;
        }

        public void setEarth(int earth) {
            this.earth = earth;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMoon(int moon) {
            this.moon = moon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpuscount(int opuscount) {
            this.opuscount = opuscount;
        }

        public void setSun(int sun) {
            this.sun = sun;
        }
    }
}
