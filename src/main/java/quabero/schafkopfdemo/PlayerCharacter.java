/*
 * Stores behaviour profiles for computer players and paints one profile as a bar chart. Each
 * profile has three values read as percentages, for knocking, playing and doubling, plus a flag.
 * setList fills all 24 slots, either with distinct presets or all with the neutral profile 0, and
 * editCharacter may replace slots 0 to 2. init must run before get: it derives the layout from the
 * target width and loads the bar and icon bitmaps that get draws into a fresh square bitmap.
 */
package quabero.schafkopfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class PlayerCharacter
{
	/**
	 * A single Paint is reused for all three bars, with its colour reset before each bar.
	 */
	Paint p=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
	
	class pAttributes
	{
		public int klopfen;
		public int spielen;
		public int kontra;
		public boolean lassSpielen;
		
		public pAttributes(int klo,int Spi,int kon,boolean lasS)
		{
			klopfen=klo;spielen=Spi;kontra=kon;lassSpielen=lasS;
		}
		/**
		 * Preset profile per slot; any index without a case, including slots 22 and 23, falls to
		 * default and matches profile 0.
		 */
		public pAttributes(int i)//TODO: andere Charaktere?
		{
			switch(i)
			{
			default: case 0: klopfen=50;spielen=50;kontra=50;lassSpielen=false;break;
			
			case 1: klopfen=80;spielen=60;kontra=60;lassSpielen=false;break;
			case 2: klopfen=50;spielen=50;kontra=50;lassSpielen=false;break;
			case 3: klopfen=10;spielen=60;kontra=50;lassSpielen=false;break;
			case 4: klopfen=50;spielen=75;kontra=50;lassSpielen=true;break;
			
			case 5: klopfen=99;spielen=60;kontra=50;lassSpielen=false;break;
			case 6: klopfen=50;spielen=60;kontra=60;lassSpielen=false;break;
			case 7: klopfen=50;spielen=40;kontra=20;lassSpielen=true;break;
			case 8: klopfen=80;spielen=50;kontra=30;lassSpielen=false;break;
			
			case 9: klopfen=50;spielen=60;kontra=50;lassSpielen=false;break;
			case 10: klopfen=80;spielen=60;kontra=70;lassSpielen=false;break;
			case 11: klopfen=50;spielen=90;kontra=45;lassSpielen=true;break;
			case 12: klopfen=10;spielen=60;kontra=50;lassSpielen=false;break;
			
			case 13: klopfen=50;spielen=50;kontra=50;lassSpielen=true;break;
			case 14: klopfen=80;spielen=70;kontra=50;lassSpielen=true;break;
			case 15: klopfen=80;spielen=70;kontra=50;lassSpielen=false;break;
			case 16: klopfen=50;spielen=70;kontra=50;lassSpielen=false;break;
			
			case 17: klopfen=50;spielen=50;kontra=50;lassSpielen=false;break;
			case 18: klopfen=10;spielen=45;kontra=20;lassSpielen=true;break;
			case 19: klopfen=50;spielen=50;kontra=50;lassSpielen=false;break;
			case 20: klopfen=50;spielen=60;kontra=50;lassSpielen=false;break;
			case 21: klopfen=50;spielen=50;kontra=10;lassSpielen=false;break;
			}
			
		}
		
	}
	final int ATTRIBUTE_LEN=24;
	/**
	 * Indexed by agent id; setList fills every slot, so no slot is null after the constructor.
	 */
	public pAttributes[] attr=new pAttributes[ATTRIBUTE_LEN];
	
	Bitmap bmpBalken=null;//Balken todo: loeschen
	Bitmap bmpKlopfen=null,bmpSpielen=null,bmpSpielen_LS=null,bmpKontra=null,bmpEdit=null;//Kaestchen
	Rect srcR=new Rect();
	/**
	 * Layout values computed by init() and used by get() to place bars and icons.
	 */
	int th, tb, proz, pa, edgeR, width, picSize;//temp
	
	public boolean Individuell=true;
	public boolean Editable=false;//TODO: direkt in init uebergeben?
	
	public PlayerCharacter(boolean Personal, boolean bEditable)
	{
		
		Individuell=true;
		Editable=bEditable;
		setList(Personal);
	}
	
	public void setList(boolean Personal)
	{
		Individuell=Personal;
		// Personal true gives each slot its own preset; false gives every slot profile 0.
		if(Personal)for(int i=0;i<ATTRIBUTE_LEN;i++)attr[i]=new pAttributes(i);
		else for(int i=0;i<ATTRIBUTE_LEN;i++)attr[i]=new pAttributes(0);
	}
	
	public void editCharacter(int agentId,int klopfen,int spielen,int kontra,boolean lassSpielen)
	{
		// Only slots 0 to 2 can be edited, matching the edit icon that get() shows for hilite
		// below 3; other ids are ignored without logging.
		if(agentId>=0&&agentId<=2)if(attr[agentId]!=null)
		{
			attr[agentId]=new pAttributes(klopfen,spielen,kontra,lassSpielen);
		}
	}
	
	
	public void init(Context c,int w)
	{
		// For w=300: th=pa=30, tb=270 (bar baseline), proz=240 (bar height for a value of 100),
		// picSize=90.
		th=w/10;//Standard-Borders: links rechts, Balken: Hoehe
		tb=w-th;
		proz=w-th-th;//Balken: wie viel%
		pa=th;
		edgeR = w/14;
		width = w;
		
		bmpBalken=BitmapFactory.decodeResource(c.getResources(),R.drawable.balken3d_hoch);
		// The source rect covers the whole bar image, so it is stretched onto each bar's target
		// rect.
		srcR.set(0,0,bmpBalken.getWidth(),bmpBalken.getHeight());
		
		picSize = pa*3;//TODO: hardcode?
		
		Bitmap tmpBmp;
		
		tmpBmp=BitmapFactory.decodeResource(c.getResources(),R.drawable.character_cent);
		bmpKlopfen=Bitmap.createScaledBitmap(tmpBmp,picSize,picSize,true);
		
		tmpBmp=BitmapFactory.decodeResource(c.getResources(),R.drawable.blue_play);
		bmpSpielen=Bitmap.createScaledBitmap(tmpBmp,picSize,picSize,true);
		
		tmpBmp=BitmapFactory.decodeResource(c.getResources(),R.drawable.green_play);
		bmpSpielen_LS=Bitmap.createScaledBitmap(tmpBmp,picSize,picSize,true);
		
		tmpBmp=BitmapFactory.decodeResource(c.getResources(),R.drawable.roter_bock);
		bmpKontra=Bitmap.createScaledBitmap(tmpBmp,picSize,picSize,true);
		
		// bmpEdit stays null when the instance is not editable; get() checks for null before
		// drawing it.
		if(Editable)
		{
			tmpBmp=BitmapFactory.decodeResource(c.getResources(),R.drawable.btn_stift);
			bmpEdit=Bitmap.createScaledBitmap(tmpBmp,picSize,picSize,true);
		}
	}
	
	/*returns Bitmap of set character*/
	public Bitmap get(int hilite)
	{
		// A new ARGB_8888 bitmap starts fully transparent, so a negative hilite returns an empty
		// image; hilite must be below 24.
		Bitmap btmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btmp);
		Rect r;
		if(hilite>=0&&bmpBalken!=null)
		{
			//Klopfen:
			int height = proz*attr[hilite].klopfen/100;
			// Bar height scales the value by proz: klopfen 80 with proz 240 gives 192, so the bar
			// spans y 78 to 270 and x pa to 3pa.
			p.setARGB(255,70,30,250);
			canvas.drawRect(pa,tb-height,pa*3,tb,p);
			r=new Rect(pa,tb-height,pa*3,tb);
			// The bar image is drawn over the coloured rect with the same bounds.
			canvas.drawBitmap(bmpBalken,srcR,r,p);
			// The icon is centred on the bar at x 2pa and its bottom is aligned with the baseline
			// tb.
			canvas.drawBitmap(bmpKlopfen,pa*2-picSize/2,tb-picSize,p);
			
			//Spielen:
			height = proz*attr[hilite].spielen/100;
			p.setColor(Color.YELLOW);
			// The second bar spans x 4pa to 6pa, one pa after the first.
			canvas.drawRect(pa*(3+1),tb-height,pa*(2+2+2),tb,p);
			r=new Rect(pa*(3+1),tb-height,pa*(2+2+2),tb);
			canvas.drawBitmap(bmpBalken,srcR,r,p);
			// lassSpielen selects the green icon instead of the blue one.
			if(attr[hilite].lassSpielen)canvas.drawBitmap(bmpSpielen_LS,pa*5-picSize/2,tb-picSize,p);
			else canvas.drawBitmap(bmpSpielen,pa*5-picSize/2,tb-picSize,p);
			
			//Kontra:
			height = proz*attr[hilite].kontra/100;
			p.setARGB(255,200,30,70);
			// The third bar spans 7pa to 9pa, leaving one pa before the right edge when w is a
			// multiple of 10.
			canvas.drawRect(pa*7,tb-height,pa*(2+2+2+3),tb,p);
			r=new Rect(pa*7,tb-height,pa*(2+2+2+3),tb);
			canvas.drawBitmap(bmpBalken,srcR,r,p);
			canvas.drawBitmap(bmpKontra,pa*8-picSize/2,tb-picSize,p);
			
			if(Editable&&hilite<3)
			{
				// The edit icon goes in the top-right corner.
				if(bmpEdit!=null)canvas.drawBitmap(bmpEdit,width-bmpEdit.getWidth(),0,p);
			}
			
		}
		return btmp;
	}
	
}
