/*
 * Groups annotation types for PK invite status and failure codes. The InviteFailCode fields are
 * implicit constants read from ERet values when the annotation type is initialized.
 */
package com.yy.game.module.gameinvite;

import common.ERet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PkInviteDef {

    @Retention(RetentionPolicy.SOURCE)
    public @interface InviteStatus{
    }
    public @interface InviteFailCode {
        long gameIdNotExistCode = ERet.kRetErrGameIdNotExist.getValue();

        // 该游戏维护中
        long gameMaintainCode = ERet.kRetErrGameMaintain.getValue();

        // 该游戏容量已满
        long gameFullCode = ERet.kRetErrGameFull.getValue();

        // 邀请已过期
        long imPkInviteOutOfDateCode = ERet.kRetErrImPkInviteOutOfDate.getValue();

    }
}
