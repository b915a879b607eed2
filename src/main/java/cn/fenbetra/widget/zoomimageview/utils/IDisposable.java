/*
 * Contract for objects whose held resources are released by one dispose call.
 */
package cn.fenbetra.widget.zoomimageview.utils;

public interface IDisposable {
    void dispose();
}
