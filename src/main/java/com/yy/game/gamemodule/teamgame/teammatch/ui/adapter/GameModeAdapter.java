/*
 * Shows game modes as name rows in a RecyclerView and reports the tapped mode to a
 * GameModeListener. Each bound row stores its adapter position as its view tag, and the adapter's
 * single onClick reads that tag back to find the mode. A row's text colour depends on both the
 * mode and the team size stored on the adapter.
 */
package com.yy.game.gamemodule.teamgame.teammatch.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.game.R;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;

import java.util.ArrayList;
import java.util.List;

public class GameModeAdapter extends RecyclerView.Adapter<GameModeAdapter.GameModeViewHolder> implements View.OnClickListener {
    private List<GameModeInfo> modes = new ArrayList<>();
    private GameModeListener listener;
    private int teamSize = 0;

    @NonNull
    @Override
    public GameModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mode_change_list_item, parent, false);
        return new GameModeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GameModeViewHolder holder, int position) {
        if (position >= 0 && position < modes.size()) {
            GameModeInfo item = modes.get(position);
            holder.bind(item, teamSize);
            // The position tag is how onClick finds the mode, so this one listener can serve every
            // row.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public void setModes(List<GameModeInfo> data) {
        modes.clear();
        if (data != null) {
            modes.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setListener(GameModeListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored, with no notify call, so rows already on screen keep their colour until they are
     * bound again.
     */
    public void setTeamSize(int teamSize) {
        this.teamSize = teamSize;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            Integer pos = (Integer) v.getTag();
            // Bounds are checked again because the tag was set at bind time, and setModes may have
            // shrunk the list since then.
            if (pos < 0 || pos >= modes.size()) {
                return;
            }

            if (listener != null) {
                GameModeInfo item = modes.get(pos);
                listener.onModeSelected(item);
            }
        }
    }

    public static class GameModeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public GameModeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public void bind(GameModeInfo info, int teamSize) {
            nameView.setText(info.getName());
            // A mode gets 0xFF999999 when the team is larger than it holds (team size 3 against a
            // player count of 2) or when it is not available. Otherwise it gets 0xFF0B0505.
            if (teamSize > info.getPlayerCount()) {
                nameView.setTextColor(0xFF999999);
            } else if (!info.isAvail()) {
                nameView.setTextColor(0xFF999999);
            } else {
                nameView.setTextColor(0xFF0B0505);
            }
        }
    }

    public interface GameModeListener {
        void onModeSelected(GameModeInfo info);
    }

}
