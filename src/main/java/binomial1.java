import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class binomial1 extends Applet
{
   // loi binomiale n,p (n : entier, p : reel)
   // par la fonction C(n,k) p^k (1-p)^(n-k)
   //
   // definit trois classes imbriquees :
   // - la classe dessin qui permet de dessiner les histogrammes,
   // - la classe table qui affiche les histogrammes sous forme
   //   d'une table de colonnes et 2 lignes,
   // - la classe controles qui contient 4 textfield, le bouton
   //   de retrace, un bouton pour la courbe normale et un
   //   bouton pour la loi de poisson asymptotique.
   static final long serialVersionUID = 180203L;

  // lit un parametre entier (au moins 1)
  private int gparmi(String lenom,int valeurdefaut){
      int temp = valeurdefaut;
      try
      {
         temp = Integer.parseInt(getParameter(lenom));
      }
      catch(NumberFormatException nfe){}
      catch(NullPointerException npe){}
      
      // A missing or unparsable parameter keeps the default. The result is never below 1.
      return Math.max(temp, 1);
   }
   
   // lit un parametre reel, ramene a 0.5 hors de ]0,1[
   private double gparmd(String lenom,double valeurdefaut)
   {
      double temp = valeurdefaut;
      try
      {
         temp = Double.parseDouble(getParameter(lenom));
      }
      catch(NumberFormatException nfe){}
      catch(NullPointerException npe){}

      // The endpoints 0 and 1 are rejected here as well, so they fall back to 0.5.
      if((temp <= 0.0) || (temp >= 1.0))
         temp = 0.5;

      return temp;
   }

  public binomial1() {
    super();
  }
    
  public String getAppletInfo()
   {
    return "binomial1 par m. Dupont";
   }


   controles C;  // les controles
   dessin D; // la partie dessin
   table T; // la partie table

   public void init()
   {
    // je mets un borderlayout a l'applet
    setLayout(new BorderLayout());
    // je recupere les parametres n et p
    int n = gparmi("n",1000);
    double p = gparmd("p",0.005);
    // je construit la partie dessin
    D = new dessin(n,p);
    T = new table(D);
    // je construit les controles
    C = new controles(D,T);
    // et je les place
    add(C,"North");
    add(T,"South");
    add(D,"Center");
   }
    public void destroy()
   {
    remove(D);
    remove(C);
    remove(T);
   }


/* LA CLASSE DESSIN */
   protected class dessin extends Canvas
   {
    static final long serialVersionUID = 180203L;
    // je travaille en backing store
    Image img;
    int w,h;
    Graphics g;
    // les donnees du probleme
    int n,bsup;
    int max;
    double p;
    // une table ou memoriser l'histogramme
    // on espere n<20 (bon je py met quelques cases en plus)
    double[] histogramme = new double[21];
    // une autre table pour y mettre les cnk ...
    double[][] cnk = new double[2][21];
    // et les flag et les variables pour le decor
    boolean retrace;
    // vrai des que l'histogramme a ete dessine une fois
    boolean trace;
    boolean bnormal;
    boolean bpoisson;
    //
    int imax;
    // les variables pour l'arrondi
    // en affichage
    int arrond=2;
    double darrond=100;
    // cste 1/sqrt(2 pi)
    double unsr2pi;

    // Constructeur
    public dessin(int _n, double _p)
    {
     super();
     unsr2pi=1./Math.sqrt(2*Math.PI);
     n=_n; max=n; p=_p;
     init(n,max);
    }
    
    // Methode qui re-initialise les variables et recalcule
    // s'il le faut les tables
    private void init(int _n,int _max)
    {
     n = _n; max = _max;
     // bsup is the number of bars shown, so values 0..max.
     bsup = _max+1;

     // The tables only grow, to hold 0..n and 0..max. Growth leaves 20 spare slots so that
     // small increases need no new allocation.
     int taille = Math.max(n,_max)+1;
     if(taille > histogramme.length)
     {
      taille +=20;
      histogramme = new double[taille];
      cnk = new double[2][taille];
     }
    }

    // Methode qui affiche un reel sous forme d'une chaine arrondie
    // arrond=2 => 2 chiffres apres la virgule
   private String sarrondi(double x)
   {
    // When arrond is 0 or less, the full value is printed.
    if(arrond > 0)
        x = Math.floor(x*darrond)/darrond;
    return Double.toString(x);
   }

   // Methode update appelee apres un repaint
    public void update(Graphics g)
    {
     // This skips the background clear done by the default update. The whole image is copied
     // anyway, so there is no flicker.
     paint(g);
    }

    // Methode paint : redessin, histogrammage
    // je dessine dans une image, utilisant un flag
    public void paint(Graphics g0)
    {
     // je construit l'image si la taille a change
     if((img == null) || (w != getSize().width) || (h != getSize().height))
     {
      w = getSize().width;
      h = getSize().height;
      img = createImage(w,h);
      g = img.getGraphics();
      g.setColor(Color.white);
      g.fillRect(1,1,w-2,h-2);
      g.setColor(Color.black);
      g.drawRect(0,0,w-1,h-1);
      // la nouvelle image est blanche : on y redessine l'histogramme deja trace
      retrace = retrace || trace;
     }

     // bon on redessine
     if(retrace)
     {
      // travail
      retrace = false;
      trace = true;
      // initialisation des tables
      int t=(n+1)%2;
      // on calcule les cnk (la derniere ligne finit dans cnk[0])
      for(int i=0;i<n;i++)
      {
       // Pascal's triangle is built row by row in two alternating rows of cnk. Starting on parity
       // (n+1)%2 makes the n-th row land in cnk[0]. For n=2, row 1 goes to cnk[1] as [1,1], then
       // row 2 goes to cnk[0] as [1,2,1].
       cnk[t][0]=cnk[t][i+1]=1;
       int t2=(t+1)%2;
       for(int j=1;j<=i;j++)
        cnk[t][j]=cnk[t2][j-1]+cnk[t2][j];
        t=t2;
       }
       // on calcule et on stocke l'histogramme
       // et le maximum
       double max=0;
       // les barres au-dela de n restent a 0
       for(int i=0;i<histogramme.length;i++)
        histogramme[i] = 0;
       // p=0 and p=1 skip the pow products and take the degenerate case below. These values can
       // reach here from the text field, which clamps p into [0,1].
       if((p!=0) && (p!=1))
       {
        for(int i=0;i<=n;i++)
        {
         double val = cnk[0][i]*Math.pow(p,i)*Math.pow(1-p,n-i);
         if( val > max)
         {
          max=val;
          imax=i;
         }
         histogramme[i] = val;
        }
       }
       else
       {
        // cas particuliers p=0 ou p=1
        // All the mass sits at k=0 when p=0, and at k=n when p=1.
        int i = p==0?0:n;
        histogramme[i] = max = 1;
        imax = 0;
       }

       // on dessine
       g.setColor(Color.white);
       g.fillRect(1,1,getSize().width-2,getSize().height-2);
       if(bpoisson)
       {
        // on dessine la loi de poisson, je force les couleurs...
        g.setColor(Color.blue);
        // le calcul s'etalant jusqu'a n, on a intéret a decomposer
        // et on utilise la formule :
        // f(mu,k+1) = f(mu,k)*mu/(k+1)
        double mu = p*n;
        // For a large mu this start value underflows toward 0, and every later term stays near 0.
        double val = Math.exp(-mu);
        for(int i=0;i<=n;i++)
        {
         // x=bsup => x=w-30 (je mets 20 pixels a gauche)
         int x=20+i*(getSize().width-50)/bsup;
         // pareil pour h
         int y=getSize().height-40-(int)(val/max*(getSize().height-80));
         g.fillRect(x-1,y-1,3,3);
         // The Poisson terms use f(k+1)=f(k)*mu/(k+1), which needs no factorials. With mu=2 the
         // terms are e^-2, then 2e^-2, then 2e^-2 again.
         val = val*mu/(i+1);
        }
       }

       if(bnormal)
       {
         // on dessine la  courbe normale, je force les couleurs...
         g.setColor(Color.blue);
         int lastx=-1,lasty=-1;
         for(int x=20;x<getSize().width;x++)
         {
          // i est la proportion k/n correspondant a x
          double i = (double)(x-20)/(getSize().width-50)*bsup/n;
          // This is the normal density with mean np and variance np(1-p), written with i=k/n. The
          // same max scales it, so the curve lines up with the bars.
          double val = Math.exp(-((i-p)*(i-p)*n/(p*(1-p)))/2)*unsr2pi/Math.sqrt(p*(1-p)*n);
          // y=0 => y=h-40 (je mets 40 pixels en bas)
          int y=getSize().height-40-(int)(val/max*(getSize().height-80));
          // je trace
          if(lastx != -1)
           g.drawLine(lastx,lasty,x,y);
          lastx = x;
          lasty = y;
         }
       }

       // je dessine les repere
       g.setColor(Color.yellow);
       g.drawLine(20,getSize().height-40,
                  getSize().width,getSize().height-40);
       g.drawLine(20,40,20,getSize().height-40);

       // avec un echelle
       g.setColor(Color.blue);
       g.drawString("0",5,getSize().height-40);
       g.drawString(sarrondi(max),5,40);

       // l'histogramme
       for(int i=0;i<bsup;i++)
       {
        // x=bsup => x=w-30 (je mets 20 pixels a gauche)
        int x=20+i*(getSize().width-50)/bsup;
        // pareil pour h
        int y=getSize().height-40-(int)(histogramme[i]/max*(getSize().height-80));
        g.setColor(Color.black);
        g.drawLine(x,y,x,getSize().height-40);
        g.setColor(Color.blue);
        g.drawString(Integer.toString(i),x,getSize().height-10);
       }
       //
       // bon on dessine le cadre
       g.setColor(Color.black);
       g.drawRect(0,0,getSize().width-1,getSize().height-1);

       // et on block transfert
       g0.drawImage(img,0,0,this);
     }
     else
     {
      g0.drawImage(img,0,0,this);
     }
    }
   }



//******************* la classe controles ***********************
   protected class controles extends Panel implements ActionListener
   {
   // je garde l'acces a D
    static final long serialVersionUID = 180203L;
    dessin D;
    table T;
    // et mes controles
    TextField tn, tp, ta, tmax;
    Button ok, normal, poisson;

    // Constructeur
    public controles(dessin _drawing,table _T)
    {
     super();
     D=_drawing;
     T=_T;
     Label x;
     setLayout(new FlowLayout());
     setBackground(Color.lightGray);
     add(x=new Label("n ="));
     x.setBackground(Color.lightGray);
     add(tn=new TextField(4));
     tn.setText(Integer.toString(_drawing.n));
     add(x=new Label("p ="));
     x.setBackground(Color.lightGray);
     add(tp=new TextField(4));
     tp.setText(Double.toString(_drawing.p));
     add(x=new Label("max="));
     x.setBackground(Color.lightGray);
     add(tmax=new TextField(4));
     tmax.setText(Integer.toString(_drawing.max));
     add(x=new Label("d\u00e9c."));
     x.setBackground(Color.lightGray);
     add(ta=new TextField(4));
     ta.setText(Integer.toString(_drawing.arrond));
     add(ok=new Button("Ok"));
     ok.addActionListener(this);
     add(normal=new Button("N"));
     normal.addActionListener(this);
     add(poisson=new Button("P"));
     poisson.addActionListener(this);
     }

    // Methode actionperformed
    public void actionPerformed(ActionEvent e)
    {
    if( (e.getSource() == ok) || (e.getSource() == normal) || (e.getSource() == poisson) )
    {
    int _n=D.n;
    try
      { 
        _n = Integer.parseInt(tn.getText());
      }
      catch(NumberFormatException nfe){}
     // n below 1 is forced to 1, and the corrected value is echoed back to the field.
     if(_n <= 0)
      _n = 1;
     tn.setText(Integer.toString(_n));
     // recuperer le max
     int _max=D.max;
     try
      {
        _max = Integer.parseInt(tmax.getText());
      }
      catch(NumberFormatException nfe){}
      // max may be 0, which shows a single bar.
      if(_max < 0)
       _max = 0;
     tmax.setText(Integer.toString(_max));
     // redimesionner les tables
     D.init(_n,_max);
     // recuperer la proba
      try
      {
         D.p = Double.parseDouble(tp.getText());
      }
      catch(NumberFormatException pe){}
     // Out-of-range p is clamped, not reset. A bad entry keeps the previous p.
     if(D.p < 0)
          D.p = 0;
     else if(D.p > 1)
      D.p = 1;
     tp.setText(Double.toString(D.p));
     // recuperer l'arrondi
      try
      {
        D.arrond = Integer.parseInt(ta.getText());
      }
      catch(NumberFormatException nfe){}
     ta.setText(Integer.toString(D.arrond));
     // A negative decimals value leaves darrond unchanged, but sarrondi then skips rounding.
     if(D.arrond >= 0)
      D.darrond = Math.pow(10,D.arrond);
     // je force les retraces des composants
     D.retrace=T.retrace=true;

     // s'il y a un flag
     if(e.getSource()==normal)
      D.bnormal=!D.bnormal;
     if(e.getSource()==poisson)
      D.bpoisson=!D.bpoisson;
     D.repaint();
     T.repaint();
    }
    }
   }


   // LA CLASSE TABLE
   protected class table extends Panel
   {
    static final long serialVersionUID = 180203L;
    // le dessin D pour connaitre l'histogramme
    TextArea ta;
    dessin D;
    // le flag retrace
    boolean retrace;

    // Constructeur
    public table(dessin D1)
    {
     super();
     D=D1;
     setLayout(new FlowLayout());
     setBackground(Color.lightGray);
     add(ta=new TextArea("",3,50,TextArea.SCROLLBARS_HORIZONTAL_ONLY));
     }

    // Methode paint
    public void paint(Graphics g)
    {
        if(retrace)
       {
        // on ne recalcule que sur demande
        retrace=false;
         // je dessine la table
         String s1="n\t";
         String s2="p\t";
         // The table uses the same bsup as the canvas, so the columns match the drawn bars.
         for (int i=0;i<D.bsup;i++)
         {
            s1=s1.concat(Integer.toString(i)+"\t");
            s2=s2.concat(D.sarrondi(D.histogramme[i])+"\t");
         }
         ta.setText(s1+"\n"+s2);
       }
    }
   }

    // Methode main
    public static void main(String[] arg)
    {
        // creation de l'applet
        binomial1 B=new binomial1();
        // Run standalone, init and start are called by hand. getParameter then gives no values, so
        // the defaults apply.
        B.init();
        B.start();
        // creation de l'objet graphique
        Frame F=new Frame("binomial1");
        F.addWindowListener(new fermer());
        F.add(B);
        F.setSize(500,400);
        F.setVisible(true);
    }

   // Ma classe fermer quitte le programme a la fermeture
   protected static final class fermer extends WindowAdapter
   {
    public void windowClosing(WindowEvent e)
    {
     // Closing the frame ends the whole JVM.
     System.exit(0);
    }
   }
}
