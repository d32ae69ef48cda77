/*
 * Drives the binomial1 applet through AWT on the event thread, either opened by its own main or
 * hosted with a stub that supplies the n and p parameters. Helpers fill the text fields of B.C and
 * fire the OK button's listeners. Tests then check the corrected fields, B.D.histogramme against a
 * direct binomial computation, the second line of B.T.ta, and the count of pure blue pixels in
 * B.D.img. After each test every frame is disposed.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

public class binomial1Test
{
   @After
   public void fermer() throws Exception
   {
      // Without this, lancer could return the applet of an earlier test's frame, since all of them
      // share the title binomial1.
      EventQueue.invokeAndWait(() -> { for(Frame f : Frame.getFrames()) f.dispose(); });
   }

   // l'applet telle que main l'ouvre
   static binomial1 lancer() throws Exception
   {
      EventQueue.invokeAndWait(() -> binomial1.main(new String[0]));
      // Lets the events queued by main settle before the frames are searched; Robot fails in a
      // headless environment.
      new Robot().waitForIdle();
      for(Frame f : Frame.getFrames())
         if(f.isDisplayable() && f.getTitle().equals("binomial1"))
            return (binomial1)f.getComponent(0);
      throw new AssertionError("pas de cadre binomial1");
   }

   // l'applet telle que l'hote la joint, avec les parametres n et p
   static binomial1 heberger(String n, String p) throws Exception
   {
      binomial1 B = new binomial1();
      // getParameter answers only "n" and "p"; any other name yields null, as does a null argument
      // passed for p.
      B.setStub(new AppletStub() {
         public boolean isActive() { return true; }
         public URL getDocumentBase() { return null; }
         public URL getCodeBase() { return null; }
         public String getParameter(String nom) { return nom.equals("n") ? n : nom.equals("p") ? p : null; }
         public AppletContext getAppletContext() { return null; }
         public void appletResize(int w, int h) {}
      });
      // init and start run before the applet is added to a visible frame, all on the event thread.
      EventQueue.invokeAndWait(() -> {
         B.init();
         B.start();
         Frame F = new Frame("binomial1");
         F.add(B);
         F.setSize(500,400);
         F.setVisible(true);
      });
      return B;
   }

   static void presser(Button b) throws Exception
   {
      EventQueue.invokeAndWait(() -> {
         // Calls the listeners directly rather than clicking, with the button label as the action
         // command.
         for(ActionListener l : b.getActionListeners())
            l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
      });
      new Robot().waitForIdle();
   }

   static void ok(binomial1 B, String n, String p, String max, String dec) throws Exception
   {
      EventQueue.invokeAndWait(() -> {
         B.C.tn.setText(n);
         B.C.tp.setText(p);
         B.C.tmax.setText(max);
         B.C.ta.setText(dec);
      });
      presser(B.C.ok);
   }

   static void champs(binomial1 B, String n, String p, String max, String dec)
   {
      assertEquals(n, B.C.tn.getText());
      assertEquals(p, B.C.tp.getText());
      assertEquals(max, B.C.tmax.getText());
      assertEquals(dec, B.C.ta.getText());
   }

   // C(n,k) p^k (1-p)^(n-k)
   static double binomiale(int n, double p, int k)
   {
      double c = 1;
      // Dividing at each step keeps c an integer: n=10, k=3 gives 10, then 45, then 120.
      for(int j=0;j<k;j++)
         c = c*(n-j)/(j+1);
      return c*Math.pow(p,k)*Math.pow(1-p,n-k);
   }

   static String[] ligneP(binomial1 B)
   {
      // Cell 0 is the label "p" and cell k+1 holds P(k), so n=10 gives 12 cells.
      return B.T.ta.getText().split("\n")[1].split("\t");
   }

   static int bleus(binomial1 B)
   {
      BufferedImage img = (BufferedImage)B.D.img;
      int nb = 0;
      for(int x=0;x<img.getWidth();x++)
         for(int y=0;y<img.getHeight();y++)
            if(img.getRGB(x,y) == Color.blue.getRGB())
               nb++;
      return nb;
   }

   @Test
   public void mainOuvreLeCadreAvecLesValeursParDefaut() throws Exception
   {
      champs(lancer(), "1000", "0.005", "1000", "2");
   }

   @Test
   public void initLitLesParametresDeLHote() throws Exception
   {
      binomial1 B = heberger("20", "0.3");
      // When only n is given, tmax takes n's value.
      champs(B, "20", "0.3", "20", "2");
      B = heberger("0", "1.5");
      // An n of 0 becomes 1 and a p of 1.5 becomes 0.5; unreadable or absent values fall back to
      // the defaults.
      assertEquals("1", B.C.tn.getText());
      assertEquals("0.5", B.C.tp.getText());
      B = heberger("abc", null);
      assertEquals("1000", B.C.tn.getText());
      assertEquals("0.005", B.C.tp.getText());
   }

   @Test
   public void okDessineLaLoiEtLaTable() throws Exception
   {
      binomial1 B = lancer();
      ok(B, "10", "0.3", "10", "3");
      for(int k=0;k<=10;k++)
         assertEquals(binomiale(10,0.3,k), B.D.histogramme[k], 1e-12);
      String[] p = ligneP(B);
      assertEquals(12, p.length);
      // With three decimals, P(1) = 10·0.3·0.7^9 ≈ 0.1211 shows as 0.121.
      assertArrayEquals(new String[]{"p","0.028","0.121","0.233","0.266"}, java.util.Arrays.copyOf(p,5));
   }

   @Test
   public void okCorrigeLesChamps() throws Exception
   {
      binomial1 B = lancer();
      ok(B, "0", "2", "-2", "2");
      // n 0 becomes 1, p 2 becomes 1.0 and max -2 becomes 0; with p=1 all the mass sits at k=1.
      champs(B, "1", "1.0", "0", "2");
      assertEquals(0, B.D.histogramme[0], 0);
      assertEquals(1, B.D.histogramme[1], 0);
      ok(B, "1", "abc", "0", "2");
      assertEquals("1.0", B.C.tp.getText());
   }

   @Test
   public void okSuitNEtMax() throws Exception
   {
      binomial1 B = lancer();
      ok(B, "1000", "0.005", "1000", "2");
      // n depasse les tables
      ok(B, "2000", "0.005", "30", "2");
      // With n=2000 and max 30, bsup is max+1.
      assertEquals(31, B.D.bsup);
      assertEquals(binomiale(2000,0.005,10), B.D.histogramme[10], 1e-12);
      // les barres au-dela de n
      ok(B, "10", "0.5", "10", "2");
      ok(B, "5", "0.5", "10", "2");
      String[] p = ligneP(B);
      for(int k=6;k<=10;k++)
      {
         // Lowering n from 10 to 5 with max 10 must clear bars 6 to 10 and print them as 0.0.
         assertEquals(0, B.D.histogramme[k], 0);
         assertEquals("0.0", p[k+1]);
      }
      // un max illisible garde le precedent
      ok(B, "5", "0.5", "abc", "2");
      assertEquals("10", B.C.tmax.getText());
   }

   @Test
   public void nEtPBasculentLeurCourbe() throws Exception
   {
      binomial1 B = lancer();
      ok(B, "10", "0.3", "10", "2");
      int sans = bleus(B);
      for(Button b : new Button[]{B.C.normal, B.C.poisson})
      {
         // Each button adds blue pixels on its first press and removes exactly those on the
         // second.
         presser(b);
         assertTrue(bleus(B) > sans);
         presser(b);
         assertEquals(sans, bleus(B));
      }
   }
}
