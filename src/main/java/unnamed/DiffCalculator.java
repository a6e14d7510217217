package unnamed;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Works out how a list changed, so an adapter can animate only the changed rows.
 */
public class DiffCalculator {

    public static Result calculate(DiffUtil.Callback callback) {
        return new Result(DiffUtil.calculateDiff(callback));
    }

    public static class Result {
        private final DiffUtil.DiffResult diffResult;

        Result(DiffUtil.DiffResult diffResult) {
            this.diffResult = diffResult;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            diffResult.dispatchUpdatesTo(adapter);
        }
    }
}
