// Stands in for the host app's place where a video view is shown.
package com.yy.mobile.ui.meidabasicvideoview;

public class MediaVideoViewSite {
}
