// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter, not served): maps groups, each with an
// optional header, its children and an optional footer, onto adapter positions. The members keep the short names
// the code calls, as no readable twin is called:
// w() group count, s(g) children count, H(g) has header, G(g) has footer, y/u/p(viewType) header/footer/child
// layout, r(g,c) child view type, s0/r0/q0 bind header/footer/child, B(g,c) adapter position of a child,
// c0() all changed, n0/h0(g) group changed, a0(g) group's children inserted, b0(g) group's children removed,
// Y(g,c) one child removed, D0 the header click listener g_2; f is the context.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 0x7f0a0001 + 0x100000;
    public static final int TYPE_FOOTER = TYPE_HEADER + 1;
    public static final int TYPE_CHILD = TYPE_HEADER + 2;

    public interface g_2 {
        void a(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    protected Context f;
    private g_2 headerClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        f = context;
    }

    public abstract int w();

    public abstract int s(int groupPosition);

    public abstract boolean H(int groupPosition);

    public abstract boolean G(int groupPosition);

    public abstract int y(int viewType);

    public abstract int u(int viewType);

    public abstract int p(int viewType);

    public abstract void s0(BaseViewHolder holder, int groupPosition);

    public abstract void r0(BaseViewHolder holder, int groupPosition);

    public abstract void q0(BaseViewHolder holder, int groupPosition, int childPosition);

    public int r(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public void D0(g_2 listener) {
        headerClickListener = listener;
    }

    private int groupSize(int group) {
        return (H(group) ? 1 : 0) + s(group) + (G(group) ? 1 : 0);
    }

    /** Adapter position where the group starts. */
    private int groupStart(int group) {
        int start = 0;
        for (int g = 0; g < group && g < w(); g++) {
            start += groupSize(g);
        }
        return start;
    }

    @Override
    public int getItemCount() {
        return groupStart(w());
    }

    /** {group, child} for a position; child is -1 for a header and -2 for a footer. */
    private int[] locate(int position) {
        int start = 0;
        for (int g = 0; g < w(); g++) {
            int size = groupSize(g);
            if (position < start + size) {
                int offset = position - start;
                if (H(g)) {
                    if (offset == 0) return new int[]{g, -1};
                    offset--;
                }
                if (offset < s(g)) return new int[]{g, offset};
                return new int[]{g, -2};
            }
            start += size;
        }
        return new int[]{-1, -1};
    }

    public int B(int groupPosition, int childPosition) {
        return groupStart(groupPosition) + (H(groupPosition) ? 1 : 0) + childPosition;
    }

    public int getGroupPositionForPosition(int position) {
        return locate(position)[0];
    }

    public boolean isHeaderOrFooter(int position) {
        return locate(position)[1] < 0;
    }

    private final java.util.Map<Integer, Integer> layoutOfType = new java.util.HashMap<>();

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] == -1) {
            layoutOfType.put(TYPE_HEADER, y(TYPE_HEADER));
            return TYPE_HEADER;
        }
        if (at[1] == -2) {
            layoutOfType.put(TYPE_FOOTER, u(TYPE_FOOTER));
            return TYPE_FOOTER;
        }
        int type = r(at[0], at[1]);
        layoutOfType.put(type, p(type));
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Integer layout = layoutOfType.get(viewType);
        int layoutId = layout != null ? layout
                : viewType == TYPE_HEADER ? y(viewType) : viewType == TYPE_FOOTER ? u(viewType) : p(viewType);
        View view = layoutId != 0 ? LayoutInflater.from(f).inflate(layoutId, parent, false)
                : new View(f);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final int[] at = locate(position);
        if (at[1] == -1) {
            holder.itemView.setOnClickListener(headerClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int group = locate(holder.getAdapterPosition())[0];
                    if (headerClickListener != null && group >= 0) {
                        headerClickListener.a(GroupedRecyclerViewAdapter.this, holder, group);
                    }
                }
            });
            s0(holder, at[0]);
        } else if (at[1] == -2) {
            r0(holder, at[0]);
        } else {
            q0(holder, at[0], at[1]);
        }
    }

    public void c0() {
        notifyDataSetChanged();
    }

    public void n0(int groupPosition) {
        notifyItemRangeChanged(groupStart(groupPosition), groupSize(groupPosition));
    }

    public void h0(int groupPosition) {
        n0(groupPosition);
    }

    public void a0(int groupPosition) {
        int start = groupStart(groupPosition) + (H(groupPosition) ? 1 : 0);
        if (H(groupPosition)) notifyItemChanged(start - 1);
        notifyItemRangeInserted(start, s(groupPosition));
    }

    public void b0(int groupPosition) {
        notifyDataSetChanged();
    }

    public void Y(int groupPosition, int childPosition) {
        notifyItemRemoved(B(groupPosition, childPosition));
    }
}
