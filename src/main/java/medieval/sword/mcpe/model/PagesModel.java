/*
 * Serializable pairing of a page name with its list of SkinModel items; the no-argument
 * constructor leaves both fields null until the setters run.
 */
package medieval.sword.mcpe.model;

import java.io.Serializable;
import java.util.List;

public class PagesModel implements Serializable {

    private List<SkinModel> skinModelList;
    private String pageName;

    public PagesModel() {

    }

    public PagesModel(String pageName, List<SkinModel> skinModelList) {
        this.pageName = pageName;
        this.skinModelList = skinModelList;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Returns the stored list reference, so changes made through it show up in this model.
     */
    public List<SkinModel> getSkinModelList() {
        return skinModelList;
    }

    public void setSkinModelList(List<SkinModel> skinModelList) {
        this.skinModelList = skinModelList;
    }

}
