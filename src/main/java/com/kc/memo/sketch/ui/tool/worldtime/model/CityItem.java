/*
 * A city entry holding an id, a time zone name, a short name and a full name. The full name is the
 * key for sorting and letter sections, the short name is the row text, and equality rests on the
 * id alone.
 */
package com.kc.memo.sketch.ui.tool.worldtime.model;

import com.kc.memo.sketch.ui.tool.worldtime.widget.ContactItemInterface;

public class CityItem implements ContactItemInterface {
    private int id;
    private String nickName;
    private String fullName;
    private String zoneName;

    /**
     * The zone name comes second, before the nick name, unlike the field order.
     */
    public CityItem(int id, String zoneName, String nickName, String fullName) {
        this.id = id;
        this.zoneName = zoneName;
        this.nickName = nickName;
        setFullName(fullName);
    }

    /**
     * Two CityItems with the same id are equal even if their names differ, so List.contains
     * matches on id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof CityItem) {
            final CityItem item = (CityItem) o;
            return id == item.id;
        }
        return super.equals(o);

    }

    @Override
    public String getDisplayInfo() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getItemForIndex() {
        return fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getZoneName() { return zoneName; }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setZoneName(String zoneName)
    {
        this.zoneName = zoneName;
    }
}
