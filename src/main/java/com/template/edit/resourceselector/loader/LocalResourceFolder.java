/*
 * Groups one folder's name and path with the resources found in it. Resources are appended through
 * addResourceList and kept in insertion order. The first resource in the list serves as the cover.
 * Equality and hashing use only name and path, so two folders with the same name and path match
 * whatever resources they hold.
 */
package com.template.edit.resourceselector.loader;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalResourceFolder implements Serializable {
    public static final String ALL_MEDIA_PATH = "com.media.all";  // 特殊标识位，代表全部media
    private String name;
    public ArrayList<LocalResource> resourceList = new ArrayList<>();
    private String path;

    public LocalResourceFolder() {
    }

    /**
     * A null or empty list is ignored. Entries are appended as given, so an item added twice
     * appears twice and is counted twice by getImageNum.
     */
    public void addResourceList(List<LocalResource> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        resourceList.addAll(list);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalResourceFolder)) {
            return false;
        }
        LocalResourceFolder localImageFolder = (LocalResourceFolder) o;
        String str = this.name;
        // Both name and path must be non-null and equal. A folder whose name or path is null
        // therefore equals only itself, even when the other folder's fields are also null.
        return str != null && str.equals(localImageFolder.name) && (str = this.path) != null && str.equals(localImageFolder.path);
    }

    public String getCoverPath() {
        ArrayList<LocalResource> arrayList = this.resourceList;
        // The cover is the first resource added. It returns null when the folder holds nothing.
        if (arrayList != null && arrayList.size() > 0) {
            return this.resourceList.get(0).path;
        }
        return null;
    }

    public int getImageNum() {
        return this.resourceList.size();
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public ArrayList<LocalResource> getResourceList() {
        return this.resourceList;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // A null field counts as 0. For example, a name hashing to 2 and a path hashing to 5 give
        // 2 * 31 + 5 = 67.
        int hashCode = (this.name != null ? this.name.hashCode() : 0) * 31;
        if (this.path != null) {
            i = this.path.hashCode();
        }
        return hashCode + i;
    }

    public void setName(String folderName) {
        this.name = folderName;
    }

    public void setPath(String folderPath) {
        this.path = folderPath;
    }
}
