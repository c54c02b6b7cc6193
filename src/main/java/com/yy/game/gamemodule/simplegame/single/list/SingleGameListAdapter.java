/*
 * PagerAdapter that shows single-game middle pages as a looping carousel: with more than one game
 * the page count is at least 1000 and pager positions map back to list indices by modulo. Pages
 * leave the container through destroyItem into a reuse pool, and instantiateItem takes views from
 * that pool. activeViews tracks the views currently attached, so refreshItems and onPageSelected
 * can find a page by its game id. Each page's ViewHolder binds one entry: name, icon, a background
 * from a cached bitmap or a screen-sized URL, and either a description or a record panel. It also
 * binds the best score and a rotating light animation. Back, share and daily-entrance clicks go to
 * OnItemActionListener.
 */
package com.yy.game.gamemodule.simplegame.single.list;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DecodeFormat;
import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ScreenUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.game.R;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameMiddleInfo;
import com.yy.game.gamemodule.simplegame.single.list.widget.SingleGameDescriptionItemView;
import com.yy.game.gamemodule.simplegame.single.list.widget.SingleGameMiddleView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SingleGameListAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds only the real entries; pager positions reach them through getRealPosition.
     */
    private List<SingleGameMiddleInfo> gameList = new ArrayList<>();
    /**
     * Pool of detached views, each still carrying its ViewHolder as tag; instantiateItem pops from
     * the head and destroyItem appends to the tail.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    /**
     * Views currently inside the container, used to rebind or locate pages without asking the
     * pager.
     */
    private List<View> activeViews = new ArrayList<>();
    private OnItemActionListener listener;

    /**
     * A pager position, not a list index; it can be several hundred while the list has only a few
     * entries.
     */
    private int currentPosition;
    /**
     * Set only by onPageSelected, and null when no attached view matches the selected game and
     * position.
     */
    private View selectedView;
    private int pendingPosition = -1;

    public SingleGameListAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setGameList(List<SingleGameMiddleInfo> gameInfos) {
        // Copies into a fresh list, so later changes to the caller's list do not reach the pager.
        // Pooled views are dropped, and pages created later are inflated anew.
        gameList = new ArrayList<>();
        recycledViews.clear();
        if (gameInfos != null) {
            gameList.addAll(gameInfos);
        }
        notifyDataSetChanged();
        // Runs after notifyDataSetChanged so views still attached are rebound to their game's new
        // data by matching game id.
        refreshItems();
    }

    @Override
    public int getCount() {
        // Examples: 3 games give 1000 pages, 1200 games give 1200, and 1 or 0 games give 1 or 0,
        // so a single game does not loop.
        return gameList.size() > 1 ? Math.max(gameList.size(), 1000) : gameList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the view itself as the page key.
        return view == o;
    }

    public void refreshItems(){
        if(activeViews==null||gameList==null){
            return;
        }
        // Each attached view is rebound to the entry whose game id matches its holder's. Views
        // whose game is no longer listed keep their old content.
        for(View view:activeViews){
            if(view!=null&&view.getTag() instanceof ViewHolder){
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                for(SingleGameMiddleInfo singleGameMiddleInfo:gameList){
                    if(singleGameMiddleInfo!=null&& !TextUtils.isEmpty(singleGameMiddleInfo.gameId)
                            &&TextUtils.equals(singleGameMiddleInfo.gameId,viewHolder.gameId)){
                        viewHolder.bind(singleGameMiddleInfo);
                        break;
                    }
                }
            }
        }
    }

    public int getRealPosition(int position) {
        final int itemCount = gameList.size();
        // Example: 3 games and position 401 give index 2; an empty list gives -1, which callers
        // treat as no game.
        return itemCount == 0 ? -1 : position % itemCount;
    }

    /**
     * 根据游戏id(gameId)获得游戏在容器中的位置
     *
     * @param gameId
     */
    public int getPositionByGameId(String gameId) {
        // Returns a start position near 400 in the looping range instead of the raw index, so the
        // user can swipe both ways. A game id that is empty or not found falls back to index 0.
        if (FP.empty(gameList)) {
            return -1;
        }
        int pos = 0;
        for (int i = 0; i < gameList.size(); i++) {
            SingleGameMiddleInfo gameInfo = gameList.get(i);
            if (gameInfo != null && !TextUtils.isEmpty(gameId) && TextUtils.equals(gameId, gameInfo.gameId)) {
                pos = i;
                break;
            }
        }
        int size = gameList.size();
        // 这里长度大于1才去取模 防止取到最大长度是一时leftPos为0导致无法正常显示；
        // 当400/gameinfos2.size()为零时不需要取模。比如gameinfos2.size()为500  再取模就为0了
        int leftPos = size <= 1 ? 0 : 400 - 400 % size;

        return leftPos + pos;
    }


    private String buildBackgroundUrl(String bgUrl) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SingleGameListAdapter", "background url is: %s", bgUrl);
        }
        // An empty URL yields null, so the image loader gets no address to fetch.
        if (StringUtils.isEmpty(bgUrl)) {
            return null;
        }
        int width = ScreenUtils.getInstance().getWidthPixels();
        int height = ScreenUtils.getInstance().getHeightPixels();

        // The postfix asks for a thumbnail sized to the full screen width and height.
        String size = YYImageUtils.getThumbnailPostfixPx(width, height, false);

        return bgUrl + size;
    }

    @Nullable
    public SingleGameMiddleInfo getGameInfo(int position) {
        int realPosition = getRealPosition(position);
        // Null only for an empty list; otherwise the modulo index is always in range.
        return realPosition >= 0 ? gameList.get(realPosition) : null;
    }

    @Nullable
    public SingleGameMiddleInfo getCurrentGameInfo() {
        int realPosition = getRealPosition(currentPosition);
        return realPosition >= 0 ? gameList.get(realPosition) : null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Reuses a pooled view when there is one; its holder is then read back from the tag
        // instead of being rebuilt.
        View view = recycledViews.size() > 0 ? recycledViews.pop() : null;
        ViewHolder holder;

        if (view == null) {
            // Inflated without a parent because container.addView attaches it below; the holder is
            // stored as tag so reuse, refreshItems and onPageSelected can reach it.
            view = LayoutInflater.from(context).inflate(R.layout.layout_single_game_list_item, null);
            holder = new ViewHolder(view, listener);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SingleGameMiddleInfo info = getGameInfo(position);
        // With an empty list, a reused view is added with its previous content and its old
        // position.
        if (info != null) {
            holder.bind(info);
            holder.setPosition(position);
        }

        // Registered before returning, so the view can be found by refreshItems and
        // onPageSelected.
        activeViews.add(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view moves from the attached set back into the pool for the next instantiateItem.
        container.removeView((View) object);
        recycledViews.add((View) object);
        activeViews.remove(object);
    }

    /**
     * 记录当前选中的页，并在已显示的item中找到对应的视图
     *
     * @param position
     */
    public void onPageSelected(int position) {
        // Stored even when no game is found, so getCurrentGameInfo keeps following the pager.
        currentPosition = position;
        selectedView = null;
        SingleGameMiddleInfo currentInfo = getCurrentGameInfo();
        if (currentInfo == null || TextUtils.isEmpty(currentInfo.gameId)) {
            MLog.error("SingleGameListAdapter", "[onPageSelected] can not find game in: %d", position);
            return;
        }

        for (View child : activeViews) {
            if (child == null) {
                continue;
            }
            ViewHolder viewHolder = (ViewHolder) child.getTag();
            if (viewHolder == null) {
                continue;
            }

            // Both game id and pager position must match, because looping can attach the same game
            // twice. For example, with 3 games, positions 400 and 403 both show index 1.
            if (TextUtils.equals(viewHolder.gameId, currentInfo.gameId) && viewHolder.position == position) {
                selectedView = child;
                break;
            }
        }

    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * Holds the views of one page and also acts as that page's click and daily-entrance listener,
     * forwarding to OnItemActionListener.
     */
    private class ViewHolder implements View.OnClickListener, SingleGameMiddleView.OnDailyEntranceClickListener {
        View container;

        ViewStub descStub;
        SingleGameDescriptionItemView descView;

        ViewStub recordStub;
        SingleGameMiddleView middleView;

        CircleImageView iconView;
        YYTextView nameView;

        RecycleImageView bgImage;
        YYImageView lightView;// 光的背景动效
        YYTextView bestHistoryView;

        String gameName = "";
        String iconUrl = "";
        /**
         * Set on each bind; used by refreshItems and onPageSelected to match views, and passed to
         * the share and daily-entrance callbacks.
         */
        String gameId;
        OnItemActionListener listener;
        /**
         * Pager position from the last instantiateItem, compared in onPageSelected.
         */
        int position;

        ViewHolder(@NotNull View layout, OnItemActionListener listener) {
            this.listener = listener;

            container = layout.findViewById(R.id.single_game_item_container);
            nameView = layout.findViewById(R.id.single_game_item_game_name);
            iconView = layout.findViewById(R.id.single_game_item_circle);
            descStub = layout.findViewById(R.id.single_game_item_stub_game_description);
            recordStub = layout.findViewById(R.id.single_game_item_stub_record);
            bestHistoryView = layout.findViewById(R.id.single_game_item_best_history);
            bgImage = layout.findViewById(R.id.single_game_item_bg);
            lightView = layout.findViewById(R.id.single_game_item_light);
            layout.findViewById(R.id.single_game_item_back).setOnClickListener(this);
            layout.findViewById(R.id.single_game_item_share).setOnClickListener(this);
        }
        void  bind(SingleGameMiddleInfo singleGameMiddleInfo){

            // Rebinding a reused holder overwrites every shown field, so leftovers from a previous
            // game do not remain visible.
            if (singleGameMiddleInfo == null) {
                return;
            }
            if(MLog.isLogLevelBlowInfo()) {
                MLog.info("SingleGameListAdapter", "updateGameInfo middleInfo %s", singleGameMiddleInfo.toString());
            }
            setGameId(singleGameMiddleInfo.gameId);

            setGameName(singleGameMiddleInfo.gameName);
            setIconUrl(singleGameMiddleInfo.circleIconUrl);
            // setBackground exists from API 16; older devices need the older
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT>=16){
                container.setBackground(null);
            }else{
                container.setBackgroundDrawable(null);
            }

            bgImage.setAutoTransforToWebpFlag(false);
            // The cached bitmap is used only when it was taken from the current bgUrl. The loader
            // then gets a null URL, so the bitmap stays as the placeholder.
            if (StringUtils.equal(singleGameMiddleInfo.bgUrl, singleGameMiddleInfo.tempBgUrl) && singleGameMiddleInfo.tempBitmap != null) {
                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info("SingleGameListAdapter", "use cache");
                }
                ImageLoader.Builder builder = ImageLoader.Builder.obtain(bgImage, null);
                builder.placeholder(new BitmapDrawable(singleGameMiddleInfo.tempBitmap));
                builder.load();
            } else {
                if(MLog.isLogLevelBlowInfo() && StringUtils.equal(singleGameMiddleInfo.bgUrl, singleGameMiddleInfo.tempBgUrl)) {
                    MLog.info("SingleGameListAdapter", "not use cache");
                }
                // Otherwise it loads the screen-sized URL, showing the game's bgColor while the
                // image loads.
                ImageLoader.Builder builder = ImageLoader.Builder.obtain(bgImage, buildBackgroundUrl(singleGameMiddleInfo.bgUrl));
                builder.placeholder(new ColorDrawable(singleGameMiddleInfo.bgColor));
                builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                builder.load();
            }

            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            nameView.setText(singleGameMiddleInfo.gameName);

            ImageLoader.loadImage(iconView, singleGameMiddleInfo.circleIconUrl);

            // Each stub is inflated only the first time its panel is needed; after that the two
            // panels are switched by visibility, since a reused holder may have both inflated.
            if (!singleGameMiddleInfo.havePlayed) {// 从未玩游戏
                if (middleView != null) {
                    middleView.setVisibility(View.GONE);
                }

                if (descView == null) {
                    descView = (SingleGameDescriptionItemView) descStub.inflate();
                }

                if (descView.getVisibility() == View.GONE) {
                    descView.setVisibility(View.VISIBLE);
                }

                descView.setGameDescription(singleGameMiddleInfo.gameName, singleGameMiddleInfo.describeText);
            } else {// 已经玩过游戏
                if (descView != null) {
                    descView.setVisibility(View.GONE);
                }

                if (middleView == null) {
                    middleView = (SingleGameMiddleView) recordStub.inflate();
                    // The listener is attached once at inflation because the middle view stays
                    // with this holder across rebinds.
                    middleView.setOnDailyEntranceClickListener(this);
                }

                if (middleView.getVisibility() == View.GONE) {
                    middleView.setVisibility(View.VISIBLE);
                }

                middleView.setMiddleInfo(singleGameMiddleInfo);
            }

            // A best score of 0 counts as no record and hides the label.
            if (singleGameMiddleInfo.historyBest != 0) {
                bestHistoryView.setVisibility(View.VISIBLE);
                bestHistoryView.setText(StringUtils.formatWitUSLocal(ResourceUtils.getString(R.string.single_game_middle_page_best_history, String.valueOf(singleGameMiddleInfo.historyBest))));
            } else {
                bestHistoryView.setVisibility(View.GONE);
            }

            // Each bind installs a new animation on the light view, replacing the previous one.
            startLightAnimation();

        }
        void setGameId(String gameId) {
            this.gameId = gameId;
        }

        String getGameId() {
            return this.gameId;
        }

        void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        void setPosition(int position) {
            this.position = position;
        }

        private void startLightAnimation() {
            // A full turn around the view's center every 8000 ms at constant speed; a repeat count
            // of -1 means it repeats without end.
            final RotateAnimation rotateAnim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(8000);
            rotateAnim.setFillAfter(true);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setRepeatMode(Animation.RESTART);
            rotateAnim.setRepeatCount(-1);
            lightView.setAnimation(rotateAnim);
        }

        @Override
        public void onClick(View v) {
            // Only the back and share buttons registered in the constructor route here.
            int id = v.getId();
            if (id == R.id.single_game_item_back) {
                if (listener != null) {
                    listener.onBackClick();
                }
            } else if (id == R.id.single_game_item_share) {
                if (listener != null) {
                    listener.onShareClick(this.gameId);
                }
            }
        }

        @Override
        public void onSingleGameDailyEntranceClick() {
            if (listener != null) {
                String gameId = getGameId();
                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info("SingleGameListAdapter", "onSingleGameDailyEntranceClick game id %s", gameId);
                }
                // An empty game id is logged but not forwarded.
                if (!TextUtils.isEmpty(gameId)) {
                    listener.onDailyEntranceClick(gameId);
                }
            }
        }
    }

    /**
     * Receives the page actions; the share and daily-entrance callbacks get the game id of the
     * page that was clicked.
     */
    public interface OnItemActionListener {
        void onBackClick();

        void onShareClick(String mGameId);

        void onDailyEntranceClick(String mGameId);
    }
}
