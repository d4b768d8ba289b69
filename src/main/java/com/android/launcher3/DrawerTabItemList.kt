package com.android.launcher3

import projekt.launcher.providers.DrawerFolderInfo

/** The drawer tabs shown on the tabs page. */
class DrawerTabItemList(items: MutableList<DrawerFolderInfo>) : ItemList<DrawerFolderInfo>(items)
