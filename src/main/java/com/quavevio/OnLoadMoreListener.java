/*
 * Single no-argument callback that implementers supply to receive onLoadMore.
 */
package com.quavevio;

public interface OnLoadMoreListener {
    void onLoadMore();
}
