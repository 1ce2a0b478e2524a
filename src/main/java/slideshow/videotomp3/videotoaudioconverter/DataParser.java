/*
 * Holds one promoted-app entry: the image source in art, the display name, and the path opened on
 * tap. It also has id, cat and vc fields that the shown parsing never sets; the activities fill it
 * only through setArt, setName and setPath.
 */
package slideshow.videotomp3.videotoaudioconverter;

class DataParser {
    public String art;
    public String cat;
    public String vc;
    public String path;
    public int id;
    public String name;

    public DataParser() {
    }

    public DataParser(String art, String name, String path) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getvc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public String getArt() {
        return art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
