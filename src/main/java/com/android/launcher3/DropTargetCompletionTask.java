/*
 * Runnable that finishes a drop on a button drop target, in this order: it completes the drop with
 * the stored drag object, ends the drag on the target's bar, and returns the launcher to the
 * normal state.
 */
package com.android.launcher3;

public final class DropTargetCompletionTask implements Runnable {
   public final ButtonDropTarget dropTarget;
   public final DropTarget.DragObject dragObject;

   public DropTargetCompletionTask(ButtonDropTarget target, DropTarget.DragObject dragObject) {
      this.dropTarget = target;
      this.dragObject = dragObject;
   }

   @Override
   public final void run() {
      ButtonDropTarget target = this.dropTarget;
      target.completeDrop(this.dragObject);
      target.dropTargetBar.onDragEnd();
      target.launcher.stateManager.goToState(LauncherState.NORMAL);
   }
}
