/*
 * Gson-mapped record of one user's new-user flag and win count, stored as one entry of a JSON list
 * keyed by uid.
 */
package com.yy.game.gamemodule.newuser;

import com.google.gson.annotations.SerializedName;

public class NewUserGameRecord
{
    @SerializedName("win_counts")
    public int winCounts = 0;

    @SerializedName("new_user")
    public boolean newUser;

    @SerializedName("uid")
    public long uid;
}
