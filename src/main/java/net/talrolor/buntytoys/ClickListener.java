/*
 * Callback interface reporting a click or long click on a view at a list position.
 */
package net.talrolor.buntytoys;

import android.view.View;

public interface ClickListener {
    public void onClick(View view, int position);
    public void onLongClick(View view, int position);
}
