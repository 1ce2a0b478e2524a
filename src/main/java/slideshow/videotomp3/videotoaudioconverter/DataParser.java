package slideshow.videotomp3.videotoaudioconverter;

class DataParser {
    public String art;
    public String cat;
    public String vc;
    public String nm;
    public int id;
    public String lan;

    public DataParser() {
    }

    public DataParser(String art, String lan, String nm) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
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

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

}
