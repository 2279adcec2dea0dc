/*
 * Describes one tab by its image resources, text, type and message count. The constructors set
 * only the text, or the text, type and count, and leave both images at 0.
 */
package run.xbud.teacher.android.entity

class PagerSlidingTabBean {
    var imageResId: Int = 0

    var imageSelectResId: Int = 0

    var text: String? = null

    var type: Int = 0

    var messageCount: Int = 0

    constructor() {}

    constructor(text: String?) {
        this.text = text
    }

    constructor(text: String?, type: Int, messageCount: Int) {
        this.text = text
        this.type = type
        this.messageCount = messageCount
    }

    companion object {
        /**
         * These are the values for type, and the default of 0 matches none of them.
         */
        const val TYPE_IMAGE = 1

        const val TYPE_MESSAGE = 2

        const val TYPE_MESSAGE_WITH_COUNT = 3
    }
}
