package lorsalio.spendcontrol

/**
 * The tutorial on how to use the application; it shows the base class's images.
 */
class TutorialHowToUseActivity : TutorialActivity()
