/*
 * Base RecyclerView adapter that shows the header views first, then the data items of type D, then
 * at most one footer row whose kind follows recyclerAdapterStatus. Each adapter position is
 * classified using headerViews.size() and datas.size(): validHeader and validFooter pick out the
 * extra rows, and data rows are shifted by the header count before the subclass hooks
 * onCreateRecyclerViewHolder and onBindRecyclerViewHolder see them. Footer and empty rows are
 * built by UltimRecyclerHolder factories that are cached per view type. Status codes decide which
 * rows take the full width in grid and staggered layouts. The add, update and remove methods
 * offset each notify call by the header count.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class UltimRecyclerAdapterNew<D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer state: NONE means no footer row; any other value adds exactly one row after the data,
     * and that row's view type is this status's code.
     */
    protected UltimRecyclerAdapterStatus recyclerAdapterStatus = UltimRecyclerAdapterStatus.NONE;
    protected int startDividerPosition = 0;
    /**
     * Footer and empty row factories keyed by status code; filled lazily in onCreateViewHolder or
     * ahead of time by the setFoot...Holder methods, then reused for every later holder of that
     * type.
     */
    private HashMap<Integer, UltimRecyclerHolder> ultimRecycleHolderHashMap = new HashMap<>();
    /**
     * Backing list; update() stores the caller's list itself, so later edits made here also change
     * that list.
     */
    protected List<D> datas = new ArrayList<>();
    /**
     * Header views in display order; index i is also adapter position i.
     */
    private List<View> headerViews = new ArrayList<>();
    /**
     * Handler() binds to the looper of the thread that constructs the adapter, so posted footer
     * refreshes run on that thread.
     */
    private Handler notifyHandler = new Handler();

    /**
     * 全局控制是否使用自定义的分割线，默认不使用
     */
    public boolean allowDividerDispatch() {
        return false;
    }

    /**
     * 截获getItemViewType事件自定义分割线绘制类型
     */
    public UltimDividerItemDrawType dividerHandler(int position) {
        return UltimDividerItemDrawType.NONE;
    }

    /**
     * 截获getItemOffsets事件自定义分割线绘制Rect
     */
    public Rect dividerHandler(int position, int dividerSize) {
        // Default puts the whole divider above the item: top = dividerSize, all other sides 0.
        return new Rect(0, dividerSize, 0, 0);
    }

    /**
     * 清空数据源
     */
    public void clear() {
        if (datas != null) {
            datas.clear();
        }
    }

    /**
     * 获取真实数据量
     */
    public int getAdapterItemCount() {
        return datas.size();
    }

    /**
     * 获取数据总量  包括header和footer
     */
    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 items and a non-NONE status give 8 rows.
        return getAdapterItemCount() + getFooterViewCount() + getHeaderViewCount();
    }

    @Override
    public long getItemId(int position) {
        // Header and footer rows get -1; a data row's id is its index in datas, so ids shift when
        // items are inserted or removed.
        if (checkItemViewTypeHeaderOrFooter(position)) {
            return -1;
        } else {
            return position - getHeaderViewCount();
        }
    }

    /**
     * Subclass hook for data view types, given the data index; the default 0 maps to NONE in
     * UltimRecyclerAdapterStatus.valueOf, which routes the row to onCreateRecyclerViewHolder.
     */
    public int getItemRecyclerViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        // Example with 2 headers and 5 items: positions 0-1 are headers, 2-6 are data (indices
        // 0-4), and 7 is the footer.
        if (validHeader(position)) {
            viewType = UltimRecyclerAdapterStatus.HEADER.getStatus();
        } else if (validFooter(position)) {
            viewType = recyclerAdapterStatus.getStatus();
        } else {
            viewType = getItemRecyclerViewType(position - getHeaderViewCount());
            // Rejecting values at or above HEADER's code keeps subclass types from colliding with
            // the header, footer and empty codes, which are all higher.
            if (viewType >= UltimRecyclerAdapterStatus.HEADER.getStatus()) {
                throw new IllegalStateException("viewType最大值不能超过UltimRecyclerAdapterStatus.HEADER的值");
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes that match no status, including every subclass data type, come back as NONE, so
        // every data row reaches onCreateRecyclerViewHolder.
        UltimRecyclerAdapterStatus status = UltimRecyclerAdapterStatus.valueOf(viewType);
        RecyclerView.ViewHolder holder;
        switch (status) {
            case HEADER:
                // A fresh HeaderHolder for each header row, not taken from the map; the header
                // view itself is put in at bind time.
                holder = new HeaderHolder(parent.getContext()).createViewHolder();
                break;
            case FOOTER_LOADING_MORE:
                // A factory already put there by setFootLoadingMoreHolder is found here and used
                // instead of the default.
                if (!ultimRecycleHolderHashMap.containsKey(viewType)) {
                    ultimRecycleHolderHashMap.put(viewType, new FootLoadingMoreHolder(parent.getContext()));
                }
                holder = ultimRecycleHolderHashMap.get(viewType).createViewHolder();
                break;
            case FOOTER_END:
                if (!ultimRecycleHolderHashMap.containsKey(viewType)) {
                    ultimRecycleHolderHashMap.put(viewType, new FootEndHolder(parent.getContext()));
                }
                holder = ultimRecycleHolderHashMap.get(viewType).createViewHolder();
                break;
            case NONE:
                holder = onCreateRecyclerViewHolder(parent, viewType);
                break;
            case EMPTY:
                if (!ultimRecycleHolderHashMap.containsKey(viewType)) {
                    ultimRecycleHolderHashMap.put(viewType, new UltimEmptyHolder(parent.getContext()));
                }
                holder = ultimRecycleHolderHashMap.get(viewType).createViewHolder();
                break;
            case FOOTER_END_EMPTY:
                if (!ultimRecycleHolderHashMap.containsKey(viewType)) {
                    ultimRecycleHolderHashMap.put(viewType, new FootEndEmptyHolder(parent.getContext()));
                }
                holder = ultimRecycleHolderHashMap.get(viewType).createViewHolder();
                break;
            // Only FOOTER_LOADING_FINISH reaches this branch, because valueOf maps every other
            // code to one of the named cases.
            default:
                if (!ultimRecycleHolderHashMap.containsKey(viewType)) {
                    ultimRecycleHolderHashMap.put(viewType, new FootLoadingFinishHolder(parent.getContext()));
                }
                holder = ultimRecycleHolderHashMap.get(viewType).createViewHolder();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder orgiHolder, int position) {
        if (validHeader(position)) {
            onBindHeaderViewHolder(orgiHolder, position);
        } else if (validFooter(position)) {
            if (orgiHolder instanceof FootLoadingMoreHolder.FootLoadingViewHolder) {

            } else if (orgiHolder instanceof FootEndHolder.FootEndViewHolder) {

            } else if (orgiHolder instanceof FootLoadingFinishHolder.FootLoadingFinishViewHolder) {

            } else if (orgiHolder instanceof UltimEmptyHolder.UltimEmptyViewHolder) {

            } else if (orgiHolder instanceof FootEndEmptyHolder.FootEntEmptyViewHolder) {

            }
        } else {
            // The subclass sees the data index; for example, position 3 with 2 headers binds
            // datas[1].
            int adjustPos = position - getHeaderViewCount();
            onBindRecyclerViewHolder(orgiHolder, adjustPos);
        }
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header positions come first, so the adapter position is also the index into headerViews.
        View headerView = headerViews.get(position);
        // headerView只能添加给一个parent  如果当前的headerView存在其他的parent需要从旧的parent中remove
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        // Only a FrameLayout item view receives the header; it is emptied first so a recycled
        // holder never shows two headers.
        if (holder.itemView instanceof FrameLayout) {
            ((FrameLayout) holder.itemView).removeAllViews();
            ((FrameLayout) holder.itemView).addView(headerView);
        }
    }


    /**
     * 判断是否为头部与尾部
     */
    public boolean checkItemViewTypeHeaderOrFooter(int position) {
        return validHeader(position) || validFooter(position);
    }

    // 将StaggeredGrid设置为fullSpan -- 首部或尾部在StaggeredGridLayoutManager中获取独占一排效果
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        // Only StaggeredGridLayoutManager params carry a full-span flag; other layouts are left
        // alone.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        UltimRecyclerAdapterStatus status = UltimRecyclerAdapterStatus.valueOf(viewType);
        // Header, footer and empty rows span every column; data rows map to NONE and keep their
        // normal span.
        switch (status) {
            case NONE:
                break;
            default:
                setFullSpan(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This runs when the adapter is set on the RecyclerView, so the span lookup is installed
        // only if the GridLayoutManager was set first. It replaces any lookup already on the
        // manager.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    UltimRecyclerAdapterStatus status = UltimRecyclerAdapterStatus.valueOf(viewType);
                    int spanCount = 1;
                    switch (status) {
                        case NONE:
                            spanCount = 1;   // 正常数据占单格
                            break;
                        default:    // 头部或尾部占全部数据格
                            spanCount = gridManager.getSpanCount();
                    }
                    return spanCount;
                }
            });
        }
    }

    /**
     * 更新数据源
     *
     * @param listData 数据集合
     */
    public void update(final List<D> listData) {
        // Null becomes an empty list; a whole-list refresh follows.
        datas = listData == null ? new ArrayList<D>() : listData;
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addList(List<D> listData) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        // The size is read before addAll, so it is the index of the first new item. Example: 1
        // header, 4 items and 3 appended give an insert at position 5 with count 3.
        int startPosition = datas.size();
        int itemCount = listData.size();
        // Null or empty input changes nothing and sends no notification.
        if (itemCount > 0) {
            datas.addAll(listData);
            notifyItemRangeInserted(getHeaderViewCount() + startPosition, itemCount);
        }
    }

    /**
     * 获取数据源（已过滤头尾视图所占的item）
     */
    public D getDataWithoutHeaderOrFooter(int positionWithHeaderOrFooter) {
        // Returns null for header and footer positions and anything past the data.
        if (datas != null && positionWithHeaderOrFooter >= getHeaderViewCount()
                && positionWithHeaderOrFooter - getHeaderViewCount() < datas.size()) {
            // Example: with 2 headers, position 3 returns datas.get(1).
            return datas.get(positionWithHeaderOrFooter - getHeaderViewCount());
        } else {
            return null;
        }
    }

    /**
     * 添加单数据到指定位置
     *
     * @param targetPosition 指定位置
     * @param data           需要填充的数据
     */
    public void addData(int targetPosition, D data) {
        // targetPosition is a data index from 0 to datas.size(); an index outside that range makes
        // List.add throw before any notification.
        datas.add(targetPosition, data);
        notifyItemInserted(getHeaderViewCount() + targetPosition);
    }

    /**
     * 修改指定位置item数据
     *
     * @param targetPosition 指定位置
     * @param data           需要填充的数据
     */
    public void updateData(int targetPosition, D data) {
        // Takes a data index; the notify call gets the adapter position, which is the data index
        // plus the header count.
        datas.set(targetPosition, data);
        notifyItemChanged(getHeaderViewCount() + targetPosition);
    }

    /**
     * 移除指定item数据
     *
     * @param targetPosition 指定位置
     */
    public void removeData(int targetPosition) {
        // The parameter is an int, so remove(int) removes by index, not by value, even when D is
        // Integer.
        datas.remove(targetPosition);
        notifyItemRemoved(getHeaderViewCount() + targetPosition);
    }

    public List<D> getDatas() {
        return datas;
    }

    public abstract void onBindRecyclerViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType);

    public int getStartDividerPosition() {
        return startDividerPosition;
    }

    public void setStartDividerPosition(int startDividerPosition) {
        this.startDividerPosition = startDividerPosition;
    }

    public UltimRecyclerAdapterStatus getRecyclerAdapterStatus() {
        return recyclerAdapterStatus;
    }

    /**
     * The footer sits at header count plus data count. A footer row that NONE drops is notified
     * as removed at once; other statuses notify the footer row on a later handler message.
     */
    public void setRecyclerAdapterStatus(UltimRecyclerAdapterStatus recyclerAdapterStatus) {
        // Read before the assignment because getFooterViewCount depends on the field being
        // replaced.
        boolean hadFooter = getFooterViewCount() > 0;
        this.recyclerAdapterStatus = recyclerAdapterStatus;
        if (recyclerAdapterStatus == UltimRecyclerAdapterStatus.NONE && hadFooter) {
            // The footer sat at header count plus data count, and changing the status does not
            // change either count.
            notifyItemRemoved(getHeaderViewCount() + getAdapterItemCount());
        } else if (recyclerAdapterStatus != UltimRecyclerAdapterStatus.NONE) {
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The position is computed when the message runs, so it uses the counts at
                    // that moment, not those from when the status was set.
                    notifyItemChanged(getHeaderViewCount() + getAdapterItemCount());
                }
            });
        }
    }

    /**
     * 设置adapter尾部加载更多状态视图
     *
     * @param footLoadingHolder 自定义的FootLoadingMoreHolder
     */
    public void setFootLoadingMoreHolder(FootLoadingMoreHolder footLoadingHolder) {
        // Replaces any cached factory; holders created afterwards for this status use the new one.
        ultimRecycleHolderHashMap.put(UltimRecyclerAdapterStatus.FOOTER_LOADING_MORE.getStatus(), footLoadingHolder);
    }

    /**
     * 设置adapter尾部完成状态视图
     *
     * @param footLoadingFinishHolder 自定义的FootLoadingFinishHolder
     */
    public void setFootLoadingFinishHolder(FootLoadingFinishHolder footLoadingFinishHolder) {
        ultimRecycleHolderHashMap.put(UltimRecyclerAdapterStatus.FOOTER_LOADING_FINISH.getStatus(), footLoadingFinishHolder);
    }


    /**
     * 设置adapter尾部没有更多数据状态视图
     *
     * @param footEndHolder 自定义的FootEndHolder
     */
    public void setFootEndHolder(FootEndHolder footEndHolder) {
        ultimRecycleHolderHashMap.put(UltimRecyclerAdapterStatus.FOOTER_END.getStatus(), footEndHolder);
    }

    public boolean validHeader(int position) {
        // True for positions 0 to headerViews.size() - 1.
        return position < headerViews.size();
    }

    public boolean validFooter(int position) {
        // Any position at or past headers plus data counts as a footer, even when the status is
        // NONE and getItemCount has no such row.
        return position >= headerViews.size() + datas.size();
    }

    /**
     * 获取头部数量
     */
    public int getHeaderViewCount() {
        return headerViews == null ? 0 : headerViews.size();
    }

    /**
     * 获取尾部数量
     */
    public int getFooterViewCount() {
        int footerCount = 0;
        // Only the status decides the count: 0 for NONE, otherwise 1, whether or not there is
        // data.
        if (recyclerAdapterStatus != UltimRecyclerAdapterStatus.NONE) {
            footerCount++;
        }
        return footerCount;
    }

    public void addHeaderView(View header) {
        // A view already in the list is ignored, so each header appears once.
        if (!headerViews.contains(header)) {
            headerViews.add(header);
            // The new header is last among the headers, so its adapter position is the new size
            // minus one.
            notifyItemInserted(headerViews.size() - 1);
        }
    }

    public void removeHeaderView(View header) {
        if (headerViews.contains(header)) {
            // Notified at the header's current index, read before the list changes; the rows after
            // it move up by one.
            notifyItemRemoved(headerViews.indexOf(header));
            headerViews.remove(header);
        }
    }
}
