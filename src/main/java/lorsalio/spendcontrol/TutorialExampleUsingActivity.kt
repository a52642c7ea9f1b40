package lorsalio.spendcontrol

/**
 * A specific implementation of the [TutorialActivity] that displays a tutorial
 * on the different ways of using the application.
 */
class TutorialExampleUsingActivity : TutorialActivity() {
    /** The array of images to display for this tutorial. */
    private val images: Array<Int> = arrayOf(
        R.drawable.tutorial_example_01,
        R.drawable.tutorial_example_02,
        R.drawable.tutorial_example_03,
        R.drawable.tutorial_example_04,
        R.drawable.tutorial_example_05,
        R.drawable.tutorial_example_06,
        R.drawable.tutorial_example_07,
    )

    /**
     * Gets the images to display for this tutorial.
     *
     * @return An array of drawable resource IDs.
     */
    override fun getImages(): Array<Int> {
        // The base class reads this array for paging and the counter, so this tutorial shows seven
        // pages.
        return images
    }
}
