package lorsalio.spendcontrol

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

/**
 * A base class for activities that display a tutorial.
 *
 * This class provides a general framework for displaying a series of images,
 * which can be subclassed to create specific tutorials.
 */
abstract class TutorialActivity : MyActivity(), ViewSwitcher.ViewFactory {
    /** The index of the currently displayed image. */
    private var position = 0
    /** The array of images to display. */
    private val images: Array<Int> = arrayOf(
        R.drawable.tutorial_01
    )

    /**
     * Gets the images to display. Subclasses can override this to provide their own images.
     *
     * @return An array of image resource IDs.
     */
    protected open fun getImages(): Array<Int> {
        return images
    }

    /** The view that switches between images. */
    private lateinit var imageSwitcher: ImageSwitcher
    /** The button to navigate to the next image. */
    private lateinit var btnNext: View
    /** The button to navigate to the previous image. */
    private lateinit var btnPrev: View
    /** The text view that displays the current page number. */
    private lateinit var counter: TextView

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data it most
     *     recently supplied in [onSaveInstanceState]. *Note: Otherwise it is null.*
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hide the action bar.
        supportActionBar?.hide()

        // Set the content view to the tutorial layout.
        setContentView(R.layout.activity_tutorial)

        // Set up the image switcher.
        imageSwitcher = findViewById(R.id.imageSwitcher)
        // The factory must be set before the first image, since the switcher builds its two
        // ImageViews from it.
        imageSwitcher.setFactory(this)
        // Index 0 assumes getImages() returns at least one image. Subclass fields are already set
        // here, because onCreate runs after construction.
        setOptimizedImage(getImages()[position])

        // Set up the animations for the image switcher.
        val inAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        val outAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out)
        // Animations are attached after the first image, so the opening page appears without a
        // fade.
        imageSwitcher.inAnimation = inAnim
        imageSwitcher.outAnimation = outAnim

        // Set up the navigation buttons.
        imageSwitcher.setOnClickListener { next() }
        btnPrev = findViewById<View>(R.id.btnPrev)
        btnPrev.setOnClickListener { prev() }
        btnNext = findViewById<View>(R.id.btnNext)
        btnNext.setOnClickListener { next() }

        // Set up the page counter.
        counter = findViewById(R.id.numPage)
        updateCounter()

        // Set up the close button.
        findViewById<View>(R.id.btnClose).setOnClickListener { finish() }
    }

    /**
     * Displays the next image in the series.
     */
    private fun next() {
        // Position stays within 0..size-1; a tap on the last page, including on the image itself,
        // does nothing.
        if (position < getImages().size - 1) {
            position++
            updateCounter()
            setOptimizedImage(getImages()[position])
        }
    }

    /**
     * Displays the previous image in the series.
     */
    private fun prev() {
        if (position > 0) {
            position--
            updateCounter()
            setOptimizedImage(getImages()[position])
        }
    }

    /**
     * Sets an optimized image for the tutorial.
     *
     * This method tries to decode the image with a high sample size to save memory.
     * If an [OutOfMemoryError] occurs, it will try again with an even higher sample size.
     *
     * @param resourceId The resource ID of the image to set.
     */
    private fun setOptimizedImage(resourceId: Int) {
        val options = BitmapFactory.Options()
        // Sample size 2 halves width and height. With RGB_565 at 2 bytes per pixel, a 1080x1920
        // image decodes to 540x960, about 1,036,800 bytes.
        options.inSampleSize = 2
        options.inPreferredConfig = Bitmap.Config.RGB_565

        try {
            val b = BitmapFactory.decodeResource(resources, resourceId, options)
            // A null decode result leaves the current image unchanged.
            b?.let {
                imageSwitcher.setImageDrawable(BitmapDrawable(resources, it))
            }
        } catch (e: OutOfMemoryError) {
            // The retry quarters each side: 1080x1920 becomes 270x480, about 259,200 bytes.
            options.inSampleSize = 4
            try {
                val b = BitmapFactory.decodeResource(resources, resourceId, options)
                b?.let {
                    imageSwitcher.setImageDrawable(BitmapDrawable(resources, it))
                }
            } catch (e2: OutOfMemoryError) {
                // The current image is kept if the retry fails too.
            }
        }
    }

    /**
     * Updates the page counter and navigation buttons.
     */
    private fun updateCounter() {
        // The counter is one-based: position 0 of 7 images shows page 1 of 7.
        counter.text = resources.getString(
            R.string.number_page,
            position + 1,
            getImages().size
        )
        // INVISIBLE rather than GONE keeps the buttons' layout space, so nothing shifts between
        // the first and last pages.
        btnPrev.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
        btnNext.visibility = if (position < getImages().size - 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * This method is called by the [ImageSwitcher] to create the views that it displays.
     *
     * @return A new [ImageView] to be used by the switcher.
     */
    override fun makeView(): View {
        val imageView = ImageView(this)
        // FIT_CENTER keeps the aspect ratio of the downsampled bitmap.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return imageView
    }
}
