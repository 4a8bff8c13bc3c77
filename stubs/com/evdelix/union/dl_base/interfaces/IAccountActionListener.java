// Stand-in for the union framework (the host that loads the channel adapter): account events.
package com.evdelix.union.dl_base.interfaces;

public interface IAccountActionListener {

    void onAccountLogout();
}
