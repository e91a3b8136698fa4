import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet {
    static Game instance;
    GameCanvas screen = new GameCanvas();
    Thread loop; // the screen thread, started once
    
    //Construtor
    public Game() {
        super();
        instance = this;
    }
    
    //Inicia a tela
    public void startApp() {
        Display.getDisplay(this).setCurrent(screen);
        // startApp runs again each time the phone resumes the MIDlet; the loop goes on meanwhile.
        if (loop == null)
            (loop = new Thread(screen)).start();


        //the screen thread
    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}
    
    //sai do jogo
    public static void exit() {
        // Calls destroyApp before notifyDestroyed, because the platform skips destroyApp once
        // notifyDestroyed is called.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
