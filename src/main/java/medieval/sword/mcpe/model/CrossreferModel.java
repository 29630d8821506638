/*
 * Holds one campaign's icon path, title, description and store package name, all set once by the
 * constructor with no setters. CrossReferAdapter reads them to fill a row and builds the store
 * link from the package name.
 */
package medieval.sword.mcpe.model;

/**
 * One campaign of the promo JSON that CrossreferActivity lists.
 */
public class CrossreferModel {
    private String iconPath;
    private String title;
    private String description;
    private String packageName;

    public CrossreferModel(String iconPath, String title, String description, String packageName) {
        this.iconPath = iconPath;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }
}
