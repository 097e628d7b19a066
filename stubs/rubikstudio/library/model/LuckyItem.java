// Stand-in for the LuckyWheel library's LuckyItem (not served here): one segment of the wheel.
package rubikstudio.library.model;

public class LuckyItem {
    public String topText;
    public int color;
}
