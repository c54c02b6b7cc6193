/*
 * Turns protocol sub account objects into storable rows keyed by their sub account id. from
 * serializes each object with one shared Gson into a JSON tree and reads five snake_case members
 * through str, so any class whose serialized field names match is accepted. getIndex then exposes
 * the id as the row key, and after from only the setters change a row.
 */
package com.yy.appbase.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub account (official account) row (key: sub account id).
 */
public class SubAccountDBBean extends BaseDBBean {
    /**
     * Gson keeps no state between calls, so one instance serves every conversion in from.
     */
    private static final Gson sGson = new Gson();

    private String subAccountId;
    private String ownerId;
    private String name;
    private String avatar;
    private String desc;

    @Override
    public Object getIndex() {
        return subAccountId;
    }

    /**
     * Converts protocol sub account infos (message objects with public fields named as in the
     * protocol: sub_account_id, owner_id, name, avatar, desc) into rows. Null infos are skipped.
     */
    public static List<SubAccountDBBean> from(List<?> infos) {
        List<SubAccountDBBean> result = new ArrayList<>();
        if (infos == null) {
            return result;
        }
        for (Object info : infos) {
            if (info == null) {
                continue;
            }
            // Fields are read by name through the JSON form, so a field renamed on the protocol
            // class, or one Gson leaves out such as a transient field, comes back as an empty
            // string.
            JsonElement tree = sGson.toJsonTree(info);
            // A tree that is not an object, such as the one for a plain string or number in the
            // list, has no named members and is dropped.
            if (!tree.isJsonObject()) {
                continue;
            }
            JsonObject obj = tree.getAsJsonObject();
            SubAccountDBBean bean = new SubAccountDBBean();
            bean.subAccountId = str(obj, "sub_account_id");
            bean.ownerId = str(obj, "owner_id");
            bean.name = str(obj, "name");
            bean.avatar = str(obj, "avatar");
            bean.desc = str(obj, "desc");
            result.add(bean);
        }
        return result;
    }

    private static String str(JsonObject obj, String name) {
        JsonElement element = obj.get(name);
        // A missing member and a JSON null both give an empty string, never null; a numeric member
        // comes back as text, so an owner id of 42 reads as "42".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    public String getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(String subAccountId) {
        this.subAccountId = subAccountId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "SubAccountDBBean{" + subAccountId + ", " + name + "}";
    }
}
