/*
 * Keeps the live bullets in one Vector shared with the game engine, which reaches enemies and hero
 * through its fields. Each tick updateAll draws every visible bullet, runs its hit test by owner
 * type and drops any that have gone invisible. save and load write and read the list as a count
 * followed by each bullet's own record, so both must use the same order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ActorList {
    
    private Vector actors;
    private GameCanvas engine;
    
    public ActorList(GameCanvas engine) {
        this.engine = engine;
        this.actors = new Vector();
        Bullet.loadImages();
    }
    
    /**
     * The count is written first because load reads it to know how many Bullet records follow; if
     * writing it throws, the bullets are still written.
     */
    public final void save(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(actors.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < actors.size(); i++) {
            Sprite sprite = (Bullet) actors.elementAt(i);
            sprite.save(dataOutputStream);
        }
    }

    /**
     * Moves every bullet sideways by the same amount.
     */
    public final void shiftX(int x) {
        for (int i = 0; i < actors.size(); i++) {
            ((Bullet) actors.elementAt(i)).x += x;
        }
    }

    public final void load(DataInputStream dataInputStream) {
        // Stays 0 if reading the count fails, so nothing is loaded and the list is left as it was.
        int size = 0;
        try {
            size = dataInputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < size; i++) {
            Bullet bullet = new Bullet();
            bullet.load(dataInputStream);
            add(bullet);
        }
    }
    
    public void add(Bullet bullet) {
        actors.addElement(bullet);
    }
    
    public void updateAll(Graphics g, Player2 hp) {
        int i = 0;
        // Index only advances past kept bullets; removing at i slides the next bullet into slot i,
        // so e.g. removing the second of three leaves i at 1 pointing at the old third.
        while (i < actors.size()) {
            Bullet bullet = (Bullet) actors.elementAt(i);
            if (bullet.visible) {
                bullet.draw(g, hp);
                // A player bullet hits enemies, an enemy bullet hits the hero, and any other type is
                // only drawn.
                switch (bullet.type) {
                    case Bullet.TYPE_PLAYER:
                        bullet.checkEnemies(engine.enemies.items);
                        break;
                    case Bullet.TYPE_ENEMY:
                        bullet.hitPlayer(engine.hero);
                        break;
                }
                actors.setElementAt(bullet, i);
                i++;
            } else {
                actors.removeElementAt(i);
            }
        }
    }
    
    public void clear() {
        actors.removeAllElements();
    }
}
