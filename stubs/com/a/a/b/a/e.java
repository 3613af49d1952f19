/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/** Order in which queued image tasks run. */
public enum e {
    LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType type;

    e(QueueProcessingType type) {
        this.type = type;
    }
}
