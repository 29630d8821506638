/*
 * Value holder for one skin: icon path, link URL, image name, skin number, item text and price. No
 * field has a setter; all six are set once by the constructor and read back through getters.
 */
package medieval.sword.mcpe.model;

import java.io.Serializable;

/**
 * One skin of a page. Serializable, since PagesModel carries a list of these in an Intent extra.
 */
public class SkinModel implements Serializable {
    private String iconPath;
    private String linkUrl;
    private String imgName;
    private String numberSkin;
    private String itemText;
    /**
     * The only numeric field; SkinsListTest builds models with a price of 1 just to count rows.
     */
    private int price;

    public SkinModel(String iconPath, String linkUrl, String imgName, String numberSkin, String itemText, int price) {
        this.iconPath = iconPath;
        this.linkUrl = linkUrl;
        this.imgName = imgName;
        this.numberSkin = numberSkin;
        this.itemText = itemText;
        this.price = price;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public String getItemText() {
        return itemText;
    }

    public int getPrice() {
        return price;
    }
}
