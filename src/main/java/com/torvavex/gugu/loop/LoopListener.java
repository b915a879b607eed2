/*
 * Callback contract with one method receiving a selected item's int index.
 */
package com.torvavex.gugu.loop;

public interface LoopListener
{
  void onItemSelect(int index);
}
