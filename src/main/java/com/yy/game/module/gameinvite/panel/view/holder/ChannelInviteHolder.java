/*
 * Binds one channel row: the avatar, the name, a plugin type label, the position of the shape
 * badge and the invite button. A full bind goes from setData to bindChannel. Partial updates go
 * from onPartialUpdate to bindPartial, which rebinds only the parts each string payload names. The
 * invite button uses the shared InviteButtonHolder styling only for channels that isPlugin
 * accepts; other channels always get a grey invite button, whatever their InviteState.
 */
package com.yy.game.module.gameinvite.panel.view.holder;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import biz.PluginInfo;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.widget.image.RoundImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ColorUtils;
import com.yy.base.utils.FP;
import com.yy.base.utils.LanguageUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.game.R;
import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.InviteState;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;

import java.util.List;

public class ChannelInviteHolder extends InviteButtonHolder<ChannelInviteItem> {

    private RoundImageView avatarView;
    private YYImageView shapeView;
    private YYTextView nameView;
    private YYTextView typeView;
    private View divider;


    public ChannelInviteHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_header);
        shapeView = itemView.findViewById(R.id.iv_shape);
        nameView = itemView.findViewById(R.id.tv_channel_name);
        typeView = itemView.findViewById(R.id.tv_channel_type);
        divider = itemView.findViewById(R.id.v_line);
    }

    @Override
    public void setData(Object data) {
        bindChannel((ChannelInviteItem) data);
    }

    @Override
    public void onPartialUpdate(Object data, List payloads) {
        bindPartial((ChannelInviteItem) data, payloads);
    }

    public void bindChannel(ChannelInviteItem data) {
        // Stores the item first, since bindChannelType and bindInviteState read it back through
        // getData().
        super.setData(data);
        if (data != null) {
            bindInviteState(data.inviteState);
            ImageLoader.loadImage(avatarView, data.channel.avatar, R.drawable.icon_avatar_default_female);
            nameView.setText(data.channel.name);
            bindChannelType();
            // The badge margin is 44dp in left-to-right layouts and -3dp in right-to-left ones.
            // Both leftMargin and, on API 17 and above, marginStart get the same value, so either
            // layout rule uses the same offset.
            int offset = ResolutionUtils.dip2Px(44);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) shapeView.getLayoutParams();
            if (LanguageUtils.isRtl()) {
                offset = -ResolutionUtils.dip2Px(3);
            }
            lp.leftMargin = offset;
            if (Build.VERSION.SDK_INT > 16) {
                lp.setMarginStart(offset);
            }
            shapeView.setLayoutParams(lp);
        }
    }

    public void bindPartial(ChannelInviteItem data, List payloads) {
        super.onPartialUpdate(data, payloads);
        // Payloads are scanned in order and unknown strings or non-string values are skipped, so a
        // single notify can refresh several parts.
        if (!FP.empty(payloads)) {
            for (int i = 0; i < payloads.size(); i++) {
                Object obj = payloads.get(i);
                if (obj instanceof String) {
                    String str = (String) obj;
                    if (StringUtils.equal(str, "invite")) {
                        bindInviteState(data.inviteState);
                    } else if (StringUtils.equal(str, "header")) {
                        ImageLoader.loadImage(avatarView, data.channel.avatar, R.drawable.icon_avatar_default_female);
                    } else if (StringUtils.equal(str, "channel_type")) {
                        bindChannelType();
                    }
                }
            }
        }
    }

    private void bindChannelType() {
        // With no item, channel or plugin info, the type label is hidden.
        if (getData() == null || getData().channel == null || getData().channel.pluginInfo == null) {
            typeView.setVisibility(View.GONE);
            return;
        }

        PluginInfo plugin = getData().channel.pluginInfo;
        // Type 1 gets no label. Any other type looks up the game by the plugin pid and fills its
        // name into the localized template. If no game is found, the text is left unchanged but
        // the label is still made visible.
        if (plugin.type != 1) {
            IGameInfoService svc = ServiceManagerProxy.getServiceManager().getService(IGameInfoService.class);
            GameInfo gameInfo = svc.getGameInfoByGid(plugin.pid);
            if (gameInfo != null) {
                typeView.setText(StringUtils.formatWitUSLocal(ResourceUtils.getString(R.string.tips_invite_channel_item_plugin), gameInfo.getGname()));
            }

            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void bindInviteState(InviteState inviteState) {
        // Unbound rows and channels that isPlugin rejects always get the grey invite look, so an
        // invited state never shows for them. Plugin channels use the shared invited or invite
        // styling.
        if (getData() == null || !getData().isPlugin()) {
            inviteButton.setBackgroundResource(R.drawable.bg_d3d3d3_24_corner);
            inviteButton.setText(ResourceUtils.getString(R.string.invite));
            inviteButton.setTextColor(ColorUtils.parseColor("#ffffff"));
        } else {
            super.bindInviteState(inviteState);
        }
    }
}
