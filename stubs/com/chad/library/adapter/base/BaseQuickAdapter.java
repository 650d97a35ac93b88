package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: only the members this project
 * calls, written from those calls.
 * <p>
 * Rows are: one header row (all header views stacked) if any header was added, then either the
 * data rows followed by the load-more footer (while load-more is on), or, when there is no data,
 * the empty view as the only other row. Positions given to listeners and to getItem are data
 * indexes, i.e. adapter positions minus the header row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000222;
    private static final int LOADING_VIEW = 0x10000333;

    private static final int LOAD_MORE_READY = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;

    private final int mLayoutResId;
    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private View mEmptyView;

    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnabled;
    private int mLoadMoreState = LOAD_MORE_READY;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private boolean mAnimationEnabled;
    private boolean mFirstOnly = true;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // Unlike the library, which keeps the caller's list as its data, this stub copies it, so
        // later changes to that list are not seen by the adapter.
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills a data row. */
    protected abstract void convert(K helper, T item);

    /** The view type of the data row at this data index; 0 unless a subclass says otherwise. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout inflated for data rows of this view type. */
    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at this data index, or null when the index is out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the data. Load-more is switched off until setOnLoadMoreListener is called again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        // The library keeps load-more on in setNewData while a listener is set; this stub switches
        // it off until setOnLoadMoreListener is called again.
        mLoadMoreEnabled = false;
        mLoadMoreState = LOAD_MORE_READY;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        addData(mData.size(), newData);
    }

    public void addData(int position, List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(position, newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + position, newData.size());
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(getHeaderLayoutCount() + position);
        }
    }

    // ---- header and empty view ----

    public void addHeaderView(View header) {
        boolean first = mHeaderLayout == null;
        if (first) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        mHeaderLayout.addView(header);
        if (first) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private boolean showsEmptyView() {
        return mData.isEmpty() && mEmptyView != null;
    }

    private boolean showsFooter() {
        return mLoadMoreEnabled && mLoadMoreListener != null && !mData.isEmpty();
    }

    // ---- load more ----

    /** Turns load-more on: a footer row after the data asks the listener for more when bound. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnabled = true;
        mLoadMoreState = LOAD_MORE_READY;
        notifyDataSetChanged();
    }

    /**
     * The requested page arrived; the footer is rebound, so it asks again at once if still in view,
     * or else when it next comes into view.
     */
    public void loadMoreComplete() {
        if (mLoadMoreState == LOAD_MORE_LOADING) {
            mLoadMoreState = LOAD_MORE_READY;
            if (showsFooter()) {
                notifyItemChanged(getItemCount() - 1);
            }
        }
    }

    /** There is nothing more; the footer shows so and stops asking. */
    public void loadMoreEnd() {
        mLoadMoreState = LOAD_MORE_END;
        if (showsFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    void performItemChildClick(View view, int adapterPosition) {
        if (mOnItemChildClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            mOnItemChildClickListener.onItemChildClick(this, view, adapterPosition - getHeaderLayoutCount());
        }
    }

    // ---- animation ----

    /** Data rows fade in when bound; every animation type is the same fade here. */
    public void openLoadAnimation(int animationType) {
        mAnimationEnabled = true;
    }

    /** When true (the default) each row fades in only the first time it is shown. */
    public void isFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            // With no data, this stub shows the header row above the empty view; by default the
            // library shows the empty view alone.
            return getHeaderLayoutCount() + 1;
        }
        return getHeaderLayoutCount() + mData.size() + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        return index < mData.size() ? getDefItemViewType(index) : LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            // A holder of its own whose frame receives the shared header/empty view when bound.
            view = new FrameLayout(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (viewType == LOADING_VIEW) {
            TextView footer = new TextView(mContext);
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        K holder = createBaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                moveInto((ViewGroup) holder.itemView, mHeaderLayout);
                break;
            case EMPTY_VIEW:
                ViewGroup.LayoutParams emptyParams = mEmptyView.getLayoutParams();
                holder.itemView.getLayoutParams().height = emptyParams == null
                        ? ViewGroup.LayoutParams.MATCH_PARENT : emptyParams.height;
                moveInto((ViewGroup) holder.itemView, mEmptyView);
                break;
            case LOADING_VIEW:
                bindFooter((TextView) holder.itemView);
                break;
            default:
                int index = position - getHeaderLayoutCount();
                convert(holder, getItem(index));
                if (mOnItemClickListener != null && !holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(v -> {
                        int adapterPosition = holder.getAdapterPosition();
                        if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onItemClick(this, v, adapterPosition - getHeaderLayoutCount());
                        }
                    });
                }
                if (mAnimationEnabled && (!mFirstOnly || index > mLastAnimatedPosition)) {
                    holder.itemView.setAlpha(0f);
                    holder.itemView.animate().alpha(1f).setDuration(300).start();
                    mLastAnimatedPosition = Math.max(mLastAnimatedPosition, index);
                }
                break;
        }
    }

    private static void moveInto(ViewGroup frame, View child) {
        if (child == null || child.getParent() == frame) {
            return;
        }
        frame.removeAllViews();
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        frame.addView(child);
    }

    private void bindFooter(TextView footer) {
        if (mLoadMoreState == LOAD_MORE_END) {
            footer.setText("没有更多数据了");
            return;
        }
        footer.setText("正在加载...");
        if (mLoadMoreState == LOAD_MORE_READY && mLoadMoreListener != null) {
            mLoadMoreState = LOAD_MORE_LOADING;
            // Asked after this layout pass, so the listener may change the data right away.
            View poster = mRecyclerView != null ? mRecyclerView : footer;
            poster.post(mLoadMoreListener::onLoadMoreRequested);
        }
    }
}
