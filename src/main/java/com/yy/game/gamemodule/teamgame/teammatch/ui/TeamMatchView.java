/*
 * Builds the whole match window in code inside a full-size FrameLayout. The layers are a
 * background image, a scrolling vertical column, and a barrage layer laid over the top. The column
 * holds the header, seats, coins, state, buttons, invite list and barrage input. Clicks go to the
 * listener after a null check, while the controller drives the screen through the public setters.
 * Seats are kept as two parallel lists, one of views and one of users, which resetSeats always
 * rebuilds together. At most one popup sits over the root, and back dismisses it before anything
 * else.
 */
package com.yy.game.gamemodule.teamgame.teammatch.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.imageloader.ImageLoader;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamMatchActionListener;
import com.yy.game.module.gameroom.barrageview.BarrageDanmuView;
import com.yy.hiyo.game.base.teamgame.IInviteCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The team-match window: game title and mode, the team's seats, coins and records, the state
 * of the team (teaming, matching, can play, matched...), the start/cancel buttons, invites,
 * opponents and the lobby barrage. Every user action goes to the TeamMatchActionListener.
 */
public class TeamMatchView extends DefaultWindow {
    /** Colour of barrages the user sends. */
    public static final int BARRAGE_COLOR = 0xffffc102;

    protected final TeamMatchActionListener listener;
    protected final FrameLayout root;
    protected final ImageView background;
    protected final LinearLayout content;
    protected final TextView titleView;
    protected final TextView detailView;
    protected final TextView modeView;
    protected final LinearLayout seatsLayout;
    protected final TextView selfView;
    protected final TextView coinsView;
    protected final TextView entryCoinsView;
    protected final TextView recordView;
    protected final TextView stateView;
    protected final TextView tipView;
    protected final Button startButton;
    protected final Button cancelButton;
    protected final TextView inviteView;
    protected final TextView opponentsView;
    protected final LinearLayout barrageRow;
    protected final EditText barrageInput;
    protected final BarrageDanmuView danmuView;
    protected final TextView guideView;

    /**
     * One clickable text view per seat, in seat order; its size is the current seat count.
     */
    private final List<TextView> seatViews = new ArrayList<>();
    /**
     * Parallel to seatViews: index i holds the user drawn in seat i, or null for an empty seat.
     * Both lists always have the same size.
     */
    private final List<UserInfoKS> seatUsers = new ArrayList<>();
    /**
     * Kept beside the adapter's copy so getInviteCallback can hand it back.
     */
    private IInviteCallback inviteCallback;
    /**
     * The view's own copy of the invite items; the adapter and getInviteItems each receive a fresh
     * copy of it.
     */
    private final List<Object> inviteItems = new ArrayList<>();
    /**
     * The single popup currently on root, or null when none is shown.
     */
    private View popup;
    private int winCount;
    private int playCount;
    /**
     * Gold mode, owner, captain and page index are only stored and read back; the view does not
     * change when they change.
     */
    private boolean goldMode;
    private boolean coinsVisible = true;
    private boolean guideEnabled;
    private boolean homeOwner;
    private boolean captain;
    private boolean modeEnabled;
    /**
     * The last state text shown; empty at start and after resetLayout.
     */
    private String stateName = "";
    private int pageIndex;

    public TeamMatchView(Context context, TeamMatchActionListener listener) {
        // The listener doubles as the window's UICallBacks when it implements them; otherwise the
        // window gets null.
        super(context, listener instanceof UICallBacks ? (UICallBacks) listener : null, "TeamMatch");
        this.listener = listener;
        setWindowType(106);
        root = new FrameLayout(context);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background goes in first, so the scroll column and barrage layer draw on top of it.
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ScrollView scroll = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(24, 24, 24, 24);
        scroll.addView(content);
        root.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        danmuView = new BarrageDanmuView(context);
        // The barrage layer is added last, so it covers the top 400 pixels of the column.
        root.addView(danmuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button back = button(context, "\u2190");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes an open popup; only when no popup is open does the listener
                // hear onBackClicked.
                if (!handleBackPressed() && TeamMatchView.this.listener != null) {
                    TeamMatchView.this.listener.onBackClicked();
                }
            }
        });
        bar.addView(back);
        titleView = text(context, 20);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button rule = button(context, "?");
        rule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeamMatchView.this.listener != null) {
                    TeamMatchView.this.listener.onGameRuleClicked();
                }
            }
        });
        bar.addView(rule);
        content.addView(bar);

        detailView = text(context, 14);
        content.addView(detailView);
        modeView = text(context, 14);
        modeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the mode line are ignored while mode selection is disabled.
                if (modeEnabled && TeamMatchView.this.listener != null) {
                    TeamMatchView.this.listener.onPanelHidden();
                }
            }
        });
        content.addView(modeView);
        selfView = text(context, 14);
        content.addView(selfView);
        seatsLayout = new LinearLayout(context);
        seatsLayout.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(seatsLayout);
        coinsView = text(context, 14);
        content.addView(coinsView);
        entryCoinsView = text(context, 14);
        content.addView(entryCoinsView);
        recordView = text(context, 14);
        content.addView(recordView);
        stateView = text(context, 16);
        content.addView(stateView);
        tipView = text(context, 14);
        content.addView(tipView);
        guideView = text(context, 14);
        // The guide and Cancel start hidden; showGuide, the invite guide and the state methods
        // reveal them.
        guideView.setVisibility(GONE);
        content.addView(guideView);

        startButton = button(context, "Start");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeamMatchView.this.listener != null) {
                    TeamMatchView.this.listener.onMatchClicked();
                }
            }
        });
        content.addView(startButton);
        cancelButton = button(context, "Cancel");
        cancelButton.setVisibility(GONE);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeamMatchView.this.listener != null) {
                    TeamMatchView.this.listener.onMatchCancel();
                }
            }
        });
        content.addView(cancelButton);

        inviteView = text(context, 14);
        content.addView(inviteView);
        // The friends to invite and the share entrances, in the invite service's adapter.
        inviteAdapter = com.yy.appbase.service.ServiceManagerProxy.getService(
                com.yy.hiyo.game.service.IGameInviteService.class).createTeamInviteAdapter();
        // The adapter above is taken from the game invite service during construction, so that
        // service must be reachable when the view is built; this list only hosts its view adapter.
        androidx.recyclerview.widget.RecyclerView inviteList = new androidx.recyclerview.widget.RecyclerView(context);
        inviteList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        inviteList.setAdapter(inviteAdapter.getAdapter());
        content.addView(inviteList);
        opponentsView = text(context, 14);
        content.addView(opponentsView);

        barrageRow = new LinearLayout(context);
        barrageRow.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(barrageRow);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        barrageInput = new EditText(context);
        inputRow.addView(barrageInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = button(context, "Send");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed. Blank input sends nothing and stays in the box; sent input
                // is cleared.
                String text = barrageInput.getText() == null ? "" : barrageInput.getText().toString().trim();
                if (!text.isEmpty() && TeamMatchView.this.listener != null) {
                    TeamMatchView.this.listener.onDiyBarrageSent(text, BARRAGE_COLOR);
                    barrageInput.setText("");
                }
            }
        });
        inputRow.addView(send);
        content.addView(inputRow);

        // Everything hangs off the window's base layer at full size.
        getBaseLayer().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xFF041022);
        // Starts the record line at 0 / 0 before any counts arrive.
        updateRecord();
    }

    private static TextView text(Context context, int sp) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        // With a bare number, setTextSize takes scaled pixels, so sizes follow the user's font
        // scale.
        t.setTextSize(sp);
        return t;
    }

    private static Button button(Context context, String label) {
        Button b = new Button(context);
        b.setText(label);
        return b;
    }

    // ---- header

    public void setGameTitle(String name, String playerCountTips, int playerCount) {
        // Null texts show as empty, and the seat row is resized to playerCount, keeping users by
        // index.
        titleView.setText(name == null ? "" : name);
        detailView.setText(playerCountTips == null ? "" : playerCountTips);
        resetSeats(playerCount);
    }

    /**
     * Same as setGameTitle, except the second line shows the mode name.
     */
    public void setGameDetail(String gameName, String modeName, int playerCount) {
        titleView.setText(gameName == null ? "" : gameName);
        detailView.setText(modeName == null ? "" : modeName);
        resetSeats(playerCount);
    }

    public void setModeInfo(String switchDesc, boolean selectEnable, Object modeData) {
        modeView.setText(switchDesc == null ? "" : switchDesc);
        modeView.setTag(modeData);
        setModeEnabled(selectEnable);
    }

    public void setModeEnabled(boolean enabled) {
        modeEnabled = enabled;
        // Disabled shows at half opacity, and the mode click handler then ignores taps.
        modeView.setAlpha(enabled ? 1f : 0.5f);
    }

    public boolean isModeEnabled() {
        return modeEnabled;
    }

    public void setBackground(String url, boolean ninePatch, Drawable placeholder) {
        // A placeholder is set first, and a non-empty url then loads over it; with neither, the
        // current image stays.
        if (placeholder != null) {
            background.setImageDrawable(placeholder);
        }
        if (url != null && !url.isEmpty()) {
            ImageLoader.loadImage(background, url);
        }
    }

    public void setSelfAvatar(String avatar, long sex) {
        // The avatar string is only kept as the view's tag. The text shows one symbol for sex 1
        // and the other for any other value.
        selfView.setTag(avatar);
        selfView.setText(sex == 1 ? "\u2642" : "\u2640");
    }

    // ---- seats

    private void resetSeats(int count) {
        // At least one seat is shown, so a count of 0 or less still gives a single empty seat.
        int n = Math.max(count, 1);
        // At the same size nothing is rebuilt, and users stay in their seats.
        if (seatViews.size() == n) {
            return;
        }
        seatsLayout.removeAllViews();
        seatViews.clear();
        // Users carry over by index: growing from 2 to 4 seats keeps seats 0 and 1 and adds two
        // empty ones, while shrinking from 4 to 2 drops seats 2 and 3.
        List<UserInfoKS> old = new ArrayList<>(seatUsers);
        seatUsers.clear();
        for (int i = 0; i < n; i++) {
            // Copied for each iteration so every seat reports its own index.
            final int seat = i;
            TextView v = text(getContext(), 14);
            v.setPadding(8, 8, 8, 8);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSeatClick(seat);
                    }
                }
            });
            seatsLayout.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            seatViews.add(v);
            seatUsers.add(i < old.size() ? old.get(i) : null);
            showSeat(i);
        }
    }

    private void showSeat(int index) {
        UserInfoKS user = seatUsers.get(index);
        // An empty seat shows "+"; otherwise the nick is shown, falling back to the uid when the
        // nick is null.
        seatViews.get(index).setText(user == null ? "+" : (user.nick == null ? String.valueOf(user.uid) : user.nick));
    }

    public void setSeatUser(int index, UserInfoKS user) {
        // A negative index is ignored. An index past the end first grows the row to index + 1
        // seats; for example, seat 5 on a 3-seat row gives 6 seats.
        if (index < 0) {
            return;
        }
        if (index >= seatViews.size()) {
            resetSeats(index + 1);
        }
        seatUsers.set(index, user);
        showSeat(index);
    }

    public void clearSeat(int index) {
        // An out-of-range index does nothing; unlike setSeatUser, this never grows the row.
        if (index >= 0 && index < seatViews.size()) {
            seatUsers.set(index, null);
            showSeat(index);
        }
    }

    public UserInfoKS getSeatUser(int index) {
        // Out of range returns null, the same as an empty seat.
        return index >= 0 && index < seatUsers.size() ? seatUsers.get(index) : null;
    }

    public int getSeatCount() {
        return seatViews.size();
    }

    /** Lays the seats out again (all empty). */
    public void resetLayout() {
        // Keeps the seat count; only the users and the state text are cleared.
        for (int i = 0; i < seatViews.size(); i++) {
            seatUsers.set(i, null);
            showSeat(i);
        }
        stateName = "";
        stateView.setText("");
    }

    public void setHomeOwner(boolean owner) {
        homeOwner = owner;
    }

    public boolean isHomeOwner() {
        return homeOwner;
    }

    public void setCaptain(boolean isCaptain) {
        captain = isCaptain;
    }

    public boolean isCaptain() {
        return captain;
    }

    // ---- coins and records

    public void setCoinsVisible(boolean visible) {
        // Hides or shows both the balance line and the entry fee line together.
        coinsVisible = visible;
        coinsView.setVisibility(visible ? VISIBLE : GONE);
        entryCoinsView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setGoldMode(boolean gold) {
        goldMode = gold;
    }

    public boolean isGoldMode() {
        return goldMode;
    }

    public void showCoins(String label, long coins, long change, boolean showChange) {
        // Label and amount are joined by a space, and a non-zero change is appended when asked.
        // For example, label Coins, 100 and change 20 give "Coins 100 +20", while change -5 gives
        // "Coins 100 -5".
        String s = (label == null ? "" : label) + " " + coins;
        if (showChange && change != 0) {
            s += (change > 0 ? " +" : " ") + change;
        }
        coinsView.setText(s);
    }

    public void updateCoinsInfo(String label, long coins, long change, boolean showChange) {
        // Identical to showCoins under the name the coin check callback calls.
        showCoins(label, coins, change, showChange);
    }

    public void playCoinsGainAnim() {
        // Grows to 1.3 times size over 200 ms, then shrinks back over another 200 ms once the
        // first animation ends.
        coinsView.animate().scaleX(1.3f).scaleY(1.3f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                coinsView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }).start();
    }

    public void showEntryCoins(Context context, int entryCoins) {
        // A positive fee shows with a minus sign, so 50 gives "-50"; zero or less clears the line.
        entryCoinsView.setText(entryCoins > 0 ? "-" + entryCoins : "");
    }

    public void setWinCount(int count) {
        winCount = count;
        updateRecord();
    }

    public void setPlayCount(int count) {
        playCount = count;
        updateRecord();
    }

    private void updateRecord() {
        // Shown as wins, then plays; for example, 3 / 10.
        recordView.setText(winCount + " / " + playCount);
    }

    // ---- states

    private void state(String name) {
        // Every state method goes through here, so getStateName always matches the text on screen.
        stateName = name;
        stateView.setText(name);
    }

    public String getStateName() {
        return stateName;
    }

    public void showTeamingState() {
        state("teaming");
        // Teaming, can play, ready and playing share the idle buttons: Start visible and Cancel
        // hidden.
        showIdleButtons();
    }

    /** Matching: Cancel stops it. */
    public void showMatchingState() {
        state("matching");
        showMatching();
    }

    public void showCanPlayState() {
        state("can play");
        showIdleButtons();
    }

    public void showReadyState() {
        state("ready");
        showIdleButtons();
    }

    /**
     * Waiting changes only the text; the buttons stay as the previous state left them.
     */
    public void showWaitingState() {
        state("waiting");
    }

    /**
     * Matched hides both buttons, so neither start nor cancel can be tapped.
     */
    public void showMatchSuccess() {
        state("matched");
        cancelButton.setVisibility(GONE);
        startButton.setVisibility(GONE);
    }

    public void showPlaying() {
        state("playing");
        showIdleButtons();
    }

    /**
     * Changes the buttons only; the state text is not touched.
     */
    public void showMatching() {
        cancelButton.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
    }

    /** The match (Start) button hides while matching; Cancel stays. */
    public void hideMatching() {
        startButton.setVisibility(GONE);
    }

    /** Not matching: Start shows, Cancel hides. */
    private void showIdleButtons() {
        cancelButton.setVisibility(GONE);
        showStartButton();
    }

    public void showStartButton() {
        startButton.setVisibility(VISIBLE);
    }

    public void hideStartButton() {
        startButton.setVisibility(GONE);
    }

    /**
     * Enabling is separate from visibility; a hidden button keeps its enabled state for when it
     * shows again.
     */
    public void enableStart() {
        startButton.setEnabled(true);
    }

    public void disableStart() {
        startButton.setEnabled(false);
    }

    public void showTeamTip() {
        tipView.setText("\u2191");
        tipView.setVisibility(VISIBLE);
    }

    public void setGuideEnabled(boolean enabled) {
        guideEnabled = enabled;
    }

    public void showGuide() {
        // Does nothing unless setGuideEnabled(true) was called first.
        if (guideEnabled) {
            guideView.setText("?");
            guideView.setVisibility(VISIBLE);
        }
    }

    // ---- invites

    private final com.yy.hiyo.game.base.teamgame.ITeamInviteAdapter inviteAdapter;

    public void setInviteCallback(IInviteCallback callback) {
        this.inviteCallback = callback;
        // The same callback also goes to the adapter, so taps in the invite list reach it.
        inviteAdapter.setCallback(callback);
    }

    public IInviteCallback getInviteCallback() {
        return inviteCallback;
    }

    public void setInviteItems(List items) {
        // A null list empties the items. The entry shows "+" and the count, so three items give
        // "+3".
        inviteItems.clear();
        if (items != null) {
            inviteItems.addAll(items);
        }
        inviteView.setText("+" + inviteItems.size());
        // The adapter receives a copy, so later changes to inviteItems do not alter the list
        // passed to it.
        inviteAdapter.setDatas((List) new ArrayList<>(inviteItems));
    }

    public List<Object> getInviteItems() {
        // Returns a copy, so callers cannot change the stored items.
        return new ArrayList<>(inviteItems);
    }

    public void showInviteEntry() {
        inviteView.setVisibility(VISIBLE);
    }

    public void showInviteGuide() {
        // The guide line is shared: this and showGuide write the same view, and hideInviteGuide
        // hides whichever text it holds.
        guideView.setText("+");
        guideView.setVisibility(VISIBLE);
    }

    public void hideInviteGuide() {
        guideView.setVisibility(GONE);
    }

    public void hideInvitePanel() {
        // Closes the invite panel and the share panel alike by removing the current popup,
        // whatever it is.
        dismissPopups();
    }

    public void closeSharePanel() {
        dismissPopups();
    }

    // ---- opponents

    public void showOpponentLoading() {
        opponentsView.setText("...");
    }

    /**
     * Null entries are skipped and names are joined by ", ", falling back to the uid. For example,
     * Ann and a nameless uid 7 give "Ann, 7". A null or empty list clears the line.
     */
    public void showOpponents(List<UserInfoKS> opponents) {
        StringBuilder sb = new StringBuilder();
        if (opponents != null) {
            for (UserInfoKS u : opponents) {
                if (u != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(u.nick == null ? String.valueOf(u.uid) : u.nick);
                }
            }
        }
        opponentsView.setText(sb.toString());
    }

    // ---- barrage

    public void setDefaultBarrages(List<?> barrages) {
        // Old chips are removed first, so a null list leaves the row empty.
        barrageRow.removeAllViews();
        if (barrages == null) {
            return;
        }
        for (Object item : barrages) {
            // Each chip shows the item's String.valueOf text and sends that same text as a quick
            // message in the barrage colour.
            final String text = String.valueOf(item);
            TextView v = text(getContext(), 12);
            v.setText(text);
            v.setPadding(12, 6, 12, 6);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onQuickMessageSent(text, BARRAGE_COLOR);
                    }
                }
            });
            barrageRow.addView(v);
        }
    }

    public void showBarrage(String avatar, String text, int color) {
        danmuView.showDanmu(avatar, text, color);
    }

    // ---- popups

    /** Shows a popup over the window (one at a time). */
    public void showPopup(View view) {
        // Any earlier popup is removed first, so at most one sits on root; the new one is centred
        // at its own size.
        dismissPopups();
        popup = view;
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void dismissPopups() {
        if (popup != null) {
            root.removeView(popup);
            popup = null;
        }
    }

    /** Back closes a popup first; true when it did. */
    public boolean handleBackPressed() {
        if (popup != null) {
            dismissPopups();
            return true;
        }
        return false;
    }

    /**
     * Only stored and returned; the view itself never uses the page index.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
