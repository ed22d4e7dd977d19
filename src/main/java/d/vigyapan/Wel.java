package d.vigyapan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Wel extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wel);
		// Waits 3000 ms off the UI thread. The finally block still opens the main screen if the
		// sleep is interrupted, unless the splash has been left meanwhile and so is finishing.
		Thread timer = new Thread(){
			public void run(){
				try{
					sleep(3000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				finally{
					if(!isFinishing()){
						Intent welcome=new Intent("android.intent.action.MAINACTIVITY");
						startActivity(welcome);
					}
				}
			}
		};

		timer.start();
	
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// Finishing here keeps this splash screen out of the back stack.
		finish();
	}

}
