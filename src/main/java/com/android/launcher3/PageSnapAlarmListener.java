/*
 * Drag alarm callback: it snaps the workspace to the held page unless that page is already
 * current, and cancels the drag when no page is held.
 */
package com.android.launcher3;

public class PageSnapAlarmListener implements AlarmListener {
	public Launcher launcher;
	public Alarm alarm;
	public CellLayout page;
	public PageSnapAlarmListener(Launcher launcher) {
		this.launcher = launcher;
		this.alarm = new Alarm();
		this.alarm.listener = this;
	}
	@Override
	public void onAlarm(Alarm alarm) {
		if (this.page != null) {
			Workspace workspace = this.launcher.mWorkspace;
			int index = workspace.indexOfChild(this.page);
			if (index != workspace.mCurrentPage) {
				workspace.snapToPage(index);
			}
		} else {
			this.launcher.mDragController.cancelDrag();
		}
	}
}
