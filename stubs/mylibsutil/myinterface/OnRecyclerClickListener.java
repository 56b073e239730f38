// Stand-in for the utility library's OnRecyclerClickListener: a tapped list item with its position and data.
package mylibsutil.myinterface;

import android.view.View;

public interface OnRecyclerClickListener {
    void onItemClicked(int position, View view, Object object);
}
