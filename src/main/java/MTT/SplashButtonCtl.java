package MTT;

/** How a splash shows its skip button: type 0 shows none, any other type a counting-down button. */
public class SplashButtonCtl {
    public int type;
}
