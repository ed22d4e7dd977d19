/*
 * Lets the user pick a source in the first spinner and a category in the second, then fetches
 * matching classified ads as JSON and shows them in the list view. A choice in sp1 stores its
 * index in pos and, for indices 0 and 1, refills sp2 and attaches sp2's listener. A choice in sp2
 * stores spos; for the pairs (0, 0..2) it points the shared url_all_products at an endpoint and
 * starts myProducts, and every other pair only shows a toast. myProducts shows a blocking progress
 * dialog, fills productsList off the UI thread, then binds it to the list. The options menu opens
 * the Help screen.
 */
package d.vigyapan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	ListView list;
	/**
	 * l1 holds the first spinner's entries; l2 is rebuilt by add() each time index 0 or 1 is
	 * chosen, so every new adapter on sp2 wraps a new list.
	 */
	List<String> l1, l2;
	ArrayAdapter<String> adp1, adp2;
	Spinner sp1,sp2;
	
	ListView lv;
	
	
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; the field keeps only the latest
	 * task's dialog.
	 */
	private ProgressDialog pDialog;

    
    /**
     * Shared by every myProducts run; doInBackground calls makeHttpRequest on it from the worker
     * thread.
     */
    JSONParser jParser = new JSONParser();

    /**
     * Rows for the list view, one map per product keyed by the TAG_ constants. It is replaced with
     * a new empty list before each fetch, so rows from earlier fetches are not carried over;
     * doInBackground appends to it and onPostExecute binds it.
     */
    ArrayList<HashMap<String, String>> productsList;

    
    /**
     * Static and reassigned by the sp2 listener just before each fetch; doInBackground reads it,
     * so it has to be set before execute() is called.
     */
    private static String url_all_products = "http://www.classifieds.example/test4/";

    /**
     * JSON keys: success and products name fields of the reply, and the other four name fields of
     * each product and also serve as the map keys that SimpleAdapter reads.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "products";
    private static final String TAG_PID = "pid";
    private static final String TAG_NAME = "name";
    private static final String TAG_DATE = "date";
    private static final String TAG_DESCRIPTION = "description";
    
    
    /**
     * Holds the products array from the last reply whose success value was 1.
     */
    JSONArray products = null;
    
    
	/**
	 * pos is the index chosen in sp1 and spos the index chosen in sp2; the sp2 listener reads both
	 * to decide what to load.
	 */
	int pos,spos;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		l1 = new ArrayList<String>();
		l1.add("Dainik Bhaskar");
		l1.add("TOI - Mumbai");
		l1.add("TOI - Bangalore");
		l1.add("Mumbai Mirror");
		l1.add("Pune MIrror");
		l1.add("TOI - Delhi ");
		
		sp1 = findViewById(R.id.spinner1);
		sp2 = findViewById(R.id.spinner2);
		list = findViewById(R.id.list);
		adp1 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,l1);
		adp1.setDropDownViewResource(R.layout.custom);
		sp1.setAdapter(adp1);
		// Each selection in sp1 stores its index and then rebuilds sp2 through add().
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				pos = position;
				add();
			}

			// Only indices 0 and 1 rebuild sp2, and both give the same six categories. For any
			// other index no case matches, so sp2 keeps the adapter and listener it already has.
			private void add() {
			switch(pos){
			case 0:{
				l2 = new ArrayList<String>();
				l2.add("PROPERTY");
				l2.add("JOBS");
				l2.add("AUTOMOBILE");
				l2.add("MATRIMONIAL");
				l2.add("TENDERS");
				l2.add("OFFERS");
				// simple_list_item_1 lays out the closed spinner, while setDropDownViewResource
				// sets the layout of items in the open list.
				adp2 = new ArrayAdapter<String>(MainActivity.this,android.R.layout.simple_list_item_1,l2);
				adp2.setDropDownViewResource(R.layout.custom);
				sp2.setAdapter(adp2);
				// Attaches the category listener after the adapter is replaced; it takes the place
				// of any listener set on sp2 before.
				select();
				}
				break;
				
			case 1:{
				l2 = new ArrayList<String>();
				l2.add("PROPERTY");
				l2.add("JOBS");
				l2.add("AUTOMOBILE");
				l2.add("MATRIMONIAL");
				l2.add("TENDERS");
				l2.add("OFFERS");
				adp2 = new ArrayAdapter<String>(MainActivity.this,android.R.layout.simple_list_item_1,l2);
				adp2.setDropDownViewResource(R.layout.custom);
				sp2.setAdapter(adp2);
				select();
				}
				break;
				
			}
		}

			private void select() {

				sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Example: source 0 with category 1 loads the jobs endpoint, while source
						// 1 with any category only shows the toast.
						spos = position;
						
						
						// Each loading branch swaps in a new empty productsList and sets the URL
						// before starting a task. A new task object is made each time because an
						// AsyncTask can be executed only once.
						if(pos == 0 && spos == 0){
							url_all_products = "http://www.classifieds.example/test4/property.php";
							productsList = new ArrayList<HashMap<String, String>>();
				            new myProducts().execute();
						}
						else if(pos == 0 && spos == 1){
							url_all_products = "http://www.classifieds.example/test4/jobs.php";
							productsList = new ArrayList<HashMap<String, String>>();
				            new myProducts().execute();
						}
						else if(pos == 0 && spos ==2){
							url_all_products = "http://www.classifieds.example/test4/automobile.php";
							productsList = new ArrayList<HashMap<String, String>>();
				            new myProducts().execute();
						}
						else if(pos == 0 && spos == 3){
				// Pairs with no endpoint leave the list view showing whatever was bound last.
				Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
						}else if(pos == 0 && spos == 4){
				Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
								
							}else if(pos == 0 && spos == 5){
				Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
								
							
						} else if (pos == 1 && spos == 0){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();

									} else if(pos == 1 && spos == 1){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();

								
									} else if(pos == 1 && spos == 2){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();

										
											} else if(pos == 1 && spos == 3){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show(); 										
												} else if(pos == 1 && spos == 4){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();										
																} else if(pos == 1 && spos == 5){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();										
	

		} else if (pos == 2 && spos == 0){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																	
																		} else if(pos == 2 && spos == 1){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																			
																		} else if(pos == 2 && spos == 2){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																			
																	
																			} else if(pos == 2 && spos == 3){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																			
																			} else if(pos == 2 && spos == 4){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																			
																					} else if(pos == 2 && spos == 5){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
			
			} else if (pos == 3 && spos == 0){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																						
																								} else if(pos == 3 && spos == 1){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																									
																								} else if(pos == 3 && spos == 2){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																									
																								} else if(pos == 3 && spos == 3){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																							
																								} else if(pos == 3 && spos == 4){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																							
																							} else if(pos == 3 && spos == 5){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																								
			
			
			
			} else if (pos == 4 && spos == 0){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																									
																										} else if(pos == 4 && spos == 1){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																											
	} else if (pos == 4 && spos == 2){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
	} else if (pos == 4 && spos == 3){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
	} else if (pos == 4 && spos == 4){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
	} else if (pos == 4 && spos == 5){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
			
			} else if (pos == 5 && spos == 0){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																											
	} else if (pos == 5 && spos == 1){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
	} else if (pos == 5 && spos == 2){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
	} else if (pos == 5 && spos == 3){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
	} else if (pos == 5 && spos == 4){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
	} else if (pos == 5 && spos == 5){
			Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_LONG).show();
																										
			
			}
						}
						
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}});
			}

		
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}});
	}
	
	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	

	/**
	 * Returns false in every case, even after starting Help, which lets the framework go on with
	 * its usual handling of the item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		  switch (item.getItemId()) {
	        case R.id.item1:
	            Intent i = new Intent(getApplicationContext(), Help.class);
	            startActivity(i);
	            break;
	        default:break;
	    }
		 return false;
	}
	
	
	
	  /**
	   * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
	   * The task takes no arguments and passes its String result, an error text or null, to
	   * onPostExecute.
	   */
	  class myProducts extends AsyncTask<String, String, String> {

	        
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            pDialog = new ProgressDialog(MainActivity.this);
	            pDialog.setMessage("Loading Classifieds. Please wait...");
	            pDialog.setIndeterminate(false);
	            // Not cancelable, so the user cannot close the dialog while loading; only
	            // onPostExecute dismisses it.
	            pDialog.setCancelable(false);
	            pDialog.show();
	        }

	        
	        protected String doInBackground(String... args) {
	          
	            // An empty parameter list: the GET request carries nothing beyond the chosen URL.
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	         
	            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);

	      
	            Log.d("All Products: ", json.toString());

	            try {
	           
	                // Example: a reply with success 1 and a products array of three objects adds
	                // three maps. Any other success value adds none and returns null, so an empty
	                // list is bound; a reply without success throws and goes to the catch.
	                int success = json.getInt(TAG_SUCCESS);

	                if (success == 1) {
	                   
	                    products = json.getJSONArray(TAG_PRODUCTS);

	                  
	                    // getJSONObject throws if an element is not an object, which ends the loop
	                    // through the catch.
	                    for (int i = 0; i < products.length(); i++) {
	                        JSONObject c = products.getJSONObject(i);

	                       
	                      // getString turns non-string values such as numbers into text, so a
	                      // numeric pid or date is accepted.
	                      String pid = c.getString(TAG_PID);
	                      String name = c.getString(TAG_NAME);
	                      String date = c.getString(TAG_DATE);
	                      String description = c.getString(TAG_DESCRIPTION);

	                        
	                        // A new map for each product, since productsList keeps a reference to
	                        // every map added.
	                        HashMap<String, String> map = new HashMap<String, String>();

	                        // adding each child node to HashMap key => value
	                        map.put(TAG_PID, pid );
	                        map.put(TAG_NAME, name);
	                        map.put(TAG_DATE, date);
	                        map.put(TAG_DESCRIPTION, description);
	                
	                        productsList.add(map);
	                    }
	                } 
	            } catch (JSONException e) {
	                e.printStackTrace();
	                // Handed to onPostExecute, which tells the user that the load failed.
	                return e.toString();
	            }

	            return null;
	        }

	       
	        protected void onPostExecute(String error) {
	        
	            pDialog.dismiss();
	            // error is null unless the reply could not be read: a failed request, or a missing
	            // key, which leaves the rows before it.
	            if (error != null) {
	                Toast.makeText(getApplicationContext(), "Could not load Classifieds", Toast.LENGTH_LONG).show();
	            }
	            // onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
	            // at once.
	            runOnUiThread(new Runnable() {
	                public void run() {
	                   
	                	// The from and to arrays pair by position: the value under pid goes to
	                	// R.id.pid, name to R.id.name, and so on within each auto_list row.
	                	// Binding happens after an error as well, showing whatever rows were
	                	// collected.
	                	ListAdapter adapter = new SimpleAdapter(
	                			MainActivity.this, productsList,
	                            R.layout.auto_list, new String[] {TAG_PID,
	                                    TAG_NAME, TAG_DATE,TAG_DESCRIPTION},
	                            new int[] { R.id.pid, R.id.name, R.id.date ,R.id.description});
	                  
	                    // Replacing the adapter drops the rows shown from the previous load.
	                    list.setAdapter(adapter);
	                }
	            });

	        }

	    }
	
}
