/*
 * ItemTouchHelper callback for drag-to-reorder. It allows dragging in all four directions with
 * swiping off, and forwards moves and dismissals to an ItemTouchHelperAdapter by adapter position.
 * It tells view holders that implement ItemTouchHelperViewHolder when a drag starts and when it
 * ends. It picks the drop target with its own edge-distance rule.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

  private final ItemTouchHelperAdapter mAdapter;
  private Context context;

  public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context) {
    mAdapter = adapter;
    this.context = context;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder) {
    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    // The swipe flags are zero, so only drag gestures are enabled.
    return makeMovementFlags(dragFlags, 0);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView,
      RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    // Returning true reports the move as done, so the adapter must update its data in onItemMove.
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // Only active states notify the holder; the end of a drag is reported through clearView.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
      if (viewHolder instanceof ItemTouchHelperViewHolder) {
        ItemTouchHelperViewHolder itemViewHolder =
            (ItemTouchHelperViewHolder) viewHolder;
        itemViewHolder.onItemSelected();
      }
    }

    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);

    if (viewHolder instanceof ItemTouchHelperViewHolder) {
      ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
      itemViewHolder.onItemClear();
    }
  }

  @Override
  public RecyclerView.ViewHolder chooseDropTarget(
      RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX,
      int curY) {
    // right and bottom are the dragged view's edges at its current position, while dx and dy give
    // the direction it has moved from its laid-out position.
    int right = curX + selected.itemView.getWidth();
    int bottom = curY + selected.itemView.getHeight();
    int dx = curX - selected.itemView.getLeft();
    int dy = curY - selected.itemView.getTop();

    RecyclerView.ViewHolder winner = null;

    int winnerScore = -1;

    final int dropTargetsSize = dropTargets.size();
    // The thresholds are a third of the first target's size, so dropTargets must not be empty; a
    // 300 px wide item gives a widthThreshold of 100.
    int widthThreshold = dropTargets.get(0).itemView.getWidth() / 3;
    int heightThreshold = dropTargets.get(0).itemView.getHeight() / 3;
    for (int i = 0; i < dropTargetsSize; i++) {
      RecyclerView.ViewHolder target = dropTargets.get(i);
      // Each direction of movement runs its own test, and one candidate may pass several of them;
      // the candidate with the largest absolute edge gap wins.
      if (dx > 0) {
        int diff = target.itemView.getRight() - right;
        // Example: a dragged right edge at 500 and a target right edge at 540 give a diff of 40,
        // under 100, so the target scores 40 if it lies right of the selected view.
        if (diff < widthThreshold && target.itemView.getRight() > selected.itemView.getRight()) {
          final int score = Math.abs(diff);
          if (score > winnerScore) {
            winnerScore = score;
            winner = target;
          }
        }
      }
      if (dx < 0) {
        int diff = target.itemView.getLeft() - curX;

        if (diff > -widthThreshold && target.itemView.getLeft() < selected.itemView.getLeft()) {
          final int score = Math.abs(diff);
          if (score > winnerScore) {
            winnerScore = score;
            winner = target;
          }
        }
      }
      if (dy < 0) {
        int diff = target.itemView.getTop() - curY;
        if (diff > -heightThreshold && target.itemView.getTop() < selected.itemView.getTop()) {
          final int score = Math.abs(diff);
          if (score > winnerScore) {
            winnerScore = score;
            winner = target;
          }
        }
      }
      if (dy > 0) {
        int diff = target.itemView.getBottom() - bottom;
        if (diff < heightThreshold && target.itemView.getBottom() > selected.itemView.getBottom()) {
          final int score = Math.abs(diff);
          if (score > winnerScore) {
            winnerScore = score;
            winner = target;
          }
        }
      }
    }
    // Null, when no target passes, means no move is made.
    return winner;
  }

}
