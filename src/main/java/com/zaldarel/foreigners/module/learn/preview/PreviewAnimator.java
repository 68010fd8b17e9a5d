package com.zaldarel.foreigners.module.learn.preview;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the preview card lists: a removed card fades out and the next ones slide into
 * its place, with the durations the lists set.
 */
public class PreviewAnimator extends DefaultItemAnimator {
}
