package quabero.schafkopfdemo;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TischBubble{
	public int bx=0;			//position of text box
	public int by=0;
	public int tx=0;				//positiion for text
	public int tx2=0;
	public int ty=0;
	public int ty2=0;
	private int player=0;		//player number
	public int lineAnz=1;		//line counter
	public String TextP1=""; 	//text of first line
	public String TextP2="";  	//text of second line
	public Paint pSchriftB; 	//text style
	
	/**
	 * These flags are static, so the most recently constructed bubble sets them for all instances.
	 */
	private static boolean SmallScreen=false;
	private static boolean HDready=false;
	private static boolean fullHD=false;
	private static boolean b2K=false;

	private String Text="";	//full text
	
	private int textWidthFrom=99; 	//for what length the font size is adjusted
	private int textMaxWidth=90; 	//maximum text width
	private int maxTextSize=32;		//what is very big font size
	private int stepTextSize=2;		//adjust font size in steps 
	
	
	//Konstruktor
	public TischBubble(int P , int BubbleWidth,int BubbleHeight,int X,int Y,int otherPlayerY,int SpecialBubbleX,int screenwidth,int screenmiddle,int btottom,int otherRow,boolean sizeSmall,boolean HD,boolean fHD,boolean KHD,Paint pSchrift){
		player=P;
		Typeface F=pSchrift.getTypeface();
		pSchriftB=new Paint(pSchrift);
		pSchriftB.setTypeface(F);
		
		SmallScreen=sizeSmall;
		HDready=HD;
		fullHD=fHD;
		b2K=KHD;
		
		//font settings depending on screen size
		if (sizeSmall) {
			textMaxWidth=42;
			maxTextSize=20;
			stepTextSize=1;
		}
		else if (KHD) {
			// Pixel sizes grow by division and are truncated. For 2K: 99/0.42 gives 235, 90/0.46
			// gives 195, 32/0.42 gives 76, 2/0.5 gives 4. For full HD the step becomes 3, for HD
			// it becomes 2.
			textWidthFrom=(int)(textWidthFrom/0.42);
			textMaxWidth=(int)(textMaxWidth/0.46);
			maxTextSize=(int)(maxTextSize/0.42);
			stepTextSize=(int)(stepTextSize/0.5);
		}
		else if (fHD) {
			textWidthFrom=(int)(textWidthFrom/0.56);
			textMaxWidth=(int)(textMaxWidth/0.56);
			maxTextSize=(int)(maxTextSize/0.56);
			stepTextSize=(int)(stepTextSize/0.56);
		}
		else if (HD) {
			textWidthFrom=(int)(textWidthFrom/0.75);
			textMaxWidth=(int)(textMaxWidth/0.75);
			maxTextSize=(int)(maxTextSize/0.75);
			stepTextSize=(int)(stepTextSize/0.75);
		}
		
		//calculate by 
		int by=Y;
		if (X<-40) by=otherRow+50;

		bx=X;
		if (P==1) {		//bubble for left player
			if (sizeSmall) { // * Small screen		
				bx=-6;
				by=Y;
			}//small
			else if (X>0) { //right
				if (HDready) bx=bx-14; //* HD
				} 
			else bx=2; //left
			}
		else if (P==2) { //upper player
			if (sizeSmall) { // * Small screen		
				bx=screenmiddle  - (BubbleWidth) / 2;
				by=Y;
			}//small
				else{
					if ((screenmiddle>300) && (screenwidth<640))bx=screenmiddle + BubbleWidth;
					else bx=screenmiddle  - (BubbleWidth) / 2;
					
					if (screenwidth<640){
						if (otherPlayerY>20) by=otherPlayerY+5;
						else by=45;
					}
					else {
						if (otherPlayerY>50) by=otherPlayerY+20;
						else by=50;	}				
				}
			
		}
		else if (P==3) { //right player
			if (sizeSmall) {
				bx=SpecialBubbleX-BubbleWidth+6;
				by=Y;
			}
			else if (X>0) {
				bx=screenmiddle*2-X-BubbleWidth;
				if (HDready) bx=bx+14;
			}
			else bx=screenmiddle*2-BubbleWidth;
			
			}
		else { //own player

			bx=0;
		}
		
		//Correct HD
		if (P!=2) if (fullHD) by-=80;
			
		this.bx=bx;
		this.by=by;
	}
	
	/**
	 * Returns the row count: 0 for empty text. Text identical to the last call returns the cached
	 * count without recomputing positions.
	 */
	public int setText(String Text){
		String textA=Text;
		int LA;
		int skip=1;
		int textWidth=textWidthFrom;
		int Force=textMaxWidth;
		String textB="";
		int Font=maxTextSize;
		int bxA=bx;
		int byA=by;
		
		if (Text.length()==0)
			{lineAnz=0;
			this.Text="";
			return 0;}
		if (Text.equals(this.Text)) return lineAnz;
		
		//shift for the right player
		if (player==3) if (SmallScreen) bxA=bx-3; else if(b2K) bxA-=12; else bxA=bx-5;
		
		//find if two rows needed; a "+" is dropped, a "-" stays in the first row
		LA=Text.indexOf("+");
		if (LA<1){
			LA=Text.indexOf("-")+1;
			skip=0;
		}
		
		//As of algorithm divide Strings
		if (LA>1){
			textB=Text.substring(LA+skip,Text.length());
			textA=Text.substring(0, LA);
			// A short first row narrows the limit, e.g. 90 becomes 90-90/4.5 = 70.
			if (LA<8) Force=(int)(Force-Force/4.5); //short string
		    } //LA>1

		//Calculate Text Width to fit Bubble
		while (textWidth>Force){
			pSchriftB.setTextSize(Font);
			textWidth=(int)pSchriftB.measureText(textA);
			Font=Font-stepTextSize;
		}
		if (LA>1) 
		{if (SmallScreen) {
			tx=bxA+31-(int)(textWidth)/2;
			ty=byA+18;
			// The second row is centred on the same axis as the first.
			tx2=bxA+31-(int)(pSchriftB.measureText(textB)/2);
			ty2=byA+28;
			}
		else{
			
			if (fullHD){
				if (b2K){
					bxA=bxA+90;
					byA=byA+50;
				}					
				else {
					bxA=bxA+49;
					byA=byA+28;
				}
			}
			else if (HDready){
				if (player==3) bxA=bxA+20;
				else bxA=bxA+22;
				byA=byA+14;
			}
			
			tx=bxA+62-(int)(textWidth)/2;
			ty=byA+36;
			if (fullHD){
				if (b2K){
					tx2=bxA+60-(int)(pSchriftB.measureText(textB)/2);
					ty2=byA+69+Font/2;
				}
				else {
					tx2=bxA+62-(int)(pSchriftB.measureText(textB)/2);
					ty2=byA+52+Font/2;
				}
			}
			else{
				if (HDready) byA=byA+2;
				tx2=bxA+62-(int)(pSchriftB.measureText(textB)/2);
				ty2=byA+46+Font/2;
			}
		}
		lineAnz=2;
		TextP2=textB;
		}
		else{
			if (SmallScreen){tx=bxA+31-textWidth/2;
			ty=byA+19+Font/2;}
			else {
				//NormalBild HD
				if (fullHD){
					if (b2K){
						bxA=bxA+90;
						byA=byA+50;
					}					
					else {
						bxA=bxA+49;
						byA=byA+28;
					}
				}else if (HDready){
					bxA=bxA+18;
					byA=byA+12;
				}	
				
				tx=bxA+62-textWidth/2;
				ty=byA+35+Font/2;
			
			}
			lineAnz=1;
		}
		TextP1=textA;
		
		this.Text=Text;
		
		return lineAnz;
	}

}
