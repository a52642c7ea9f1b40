/*
 * Declares an empty public class in the rating package, with no members.
 */
package lorsalio.spendcontrol.raiting;

public class StyleData {
}
