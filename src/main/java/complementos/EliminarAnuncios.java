package complementos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import inapp.billing.IabHelper;
import inapp.billing.IabResult;
import inapp.billing.Inventory;
import inapp.billing.Purchase;
import inapp.billing.SkuDetails;

import renvitra.braingames.starkieapps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Funciones para eliminar los anuncios     
 */
public class EliminarAnuncios {
	// DEBUG TAG
    final static String TAG = "Brain Games";
    // Sku's para los productos que ofrecen la eliminación de anuncios    
    static final String COMPRA = "premium";
    static final String COMPRA2 = "premium2";
    static final String COMPRA3 = "premium3";
    private static ArrayList<String> listaProductos;
    private Context ctx; // Context de la actividad    
    private Activity activity; // Actividad actual     
    private View view; // Vista actual 
    private boolean comprarProducto; // Booleano para indicar si se compra un producto o se muestra el precio  
    private int PagoSeleccionado; // Tipo de pago seleccionado

    // Tipos de pago seleccionables 
    private final static int PAGO = 1;
    private final static int PAGO2 = 2;
    // Código de petición del buy intent 
    final static int RC_REQUEST = 10001;  
    IabHelper mHelper;   // Helper de los purchases   

    boolean mIsPremium = false; // Poner true si ya pago    
    ProgressDialog progress; // ProgressDialog del proceso    

    /**
     * Inicia el proceso de compra     
     * @param context Context de la aplicación     
     * @param act Actividad actual (se utiliza en varios métodos)     
     * @param comprar ¿Se compra un producto o solo se muestra el precio?         
     */
    public void iniciarCompra(Context context, Activity act,Boolean comprar,View vista,int pagoSeleccionado){
    	ctx=context; // Guarda el Contexto de la  aplicación        
    	activity=act; // Guarda la actividad            
    	comprarProducto=comprar; // Establece el valor de comprarProducto   
    	view=vista; // Se establece la vista    
    	PagoSeleccionado=pagoSeleccionado; // Se guarda el tipo de pago seleccionado    
    	listaProductos=new ArrayList<String>(); // Lista de Strings que almacenará el precio de los productos premium          
	    // Obtener la clave pública de la aplicación    	
		String PK=ctx.getString(R.string.PK);
	    // Servicio de compras con la clave pública          
		mHelper = new IabHelper(context, PK);
	    // Activamos el modo Debug       
	    mHelper.enableDebugLogging(true);
	    // Inicializar el helper IabHelper utilizando mHelper.startSetup       
	    Log.d(TAG, "Starting setup.");
	    if(!comprarProducto){ // Mostrar el ProgressDialog
	    	 // Mostrar el ProgressDialog al obtener el precio
		    progress = ProgressDialog.show(activity, ctx.getString(R.string.cargando),ctx.getString(R.string.cargando2), true);  	
	    }	    
	    // Try catch en la inicialización del asistente de la aplicación    
	    try{    	    
		    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		       public void onIabSetupFinished(IabResult result) {
		          Log.d(TAG, "Setup finished.");		
		          if (!result.isSuccess()) {// Oops error en el setup   	    	
		             // Ha habido un problema al inicializar el servicio de compras		    	
		             complain("Problem setting up in-app billing: " + result);
		             return;
		          }	
		          // Inicializado correctamente, verificar si hay compras premium pagadas        	
		          if (mHelper == null) return;	
		          // Consultar el inventario        	  
		          Log.d(TAG, "Setup successful. Querying inventory.");      
		          List<String> additionalSkuList = new ArrayList<String>();
		          //Agregamos a la lista los SKU de todos los productos a buscar para mostrarlos en el diálogo de compra
		          additionalSkuList.add(COMPRA); 
		          additionalSkuList.add(COMPRA2); 
		          additionalSkuList.add(COMPRA3); 
		          mHelper.queryInventoryAsync(true, additionalSkuList,mGotInventoryListener);
		       }
		    });
		}catch(Exception e){
			if (progress != null) progress.dismiss(); // Descartar el ProgressDialog    
			// Mostrar un Toast en caso de que la comprobación detecte un error		
			Toast.makeText(activity, ctx.getString(R.string.error_rec_dat_compra), Toast.LENGTH_SHORT).show();
		}
    }
    
    // Escuchamos ahora la respuesta al inventario compras premium    
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = 
    		new IabHelper.QueryInventoryFinishedListener() {
    	public void onQueryInventoryFinished(
    			IabResult result, Inventory inventory) { 
   	       Log.d(TAG, "Query inventory finished."); 
		   if (mHelper == null){
		      return;
		   }  	   
		   // Error inventario no recibido           	   
		   if(result.isFailure()) { 
		      complain(ctx.getString(R.string.error_rec_dat_compra) + ": " + result);
		   }else {
			   // Inventario recibido correctamente     
			   // Se obtienen los precios de todos los productos premium       
			  SkuDetails productoCompra = inventory.getSkuDetails(COMPRA); // Información sobre el producto premium    	    	  
		   			                                                                           			      
			  listaProductos.add(productoCompra.getPrice());
			  productoCompra = inventory.getSkuDetails(COMPRA2); // Información sobre el producto premium    	    	  
		   			                                                                           			      
			  listaProductos.add(productoCompra.getPrice());
			  productoCompra = inventory.getSkuDetails(COMPRA3); // Información sobre el producto premium    	    	  
		   			                                                                           			      
			  listaProductos.add(productoCompra.getPrice());
			  Log.d(TAG , "Query inventory was successful."); 
			  // Comprobamos si se ha pulsado en un botón de comprar    	    	  
			  if(comprarProducto){  
				  Purchase premiumPurchase; 
				  // Recibe la información del inventario premium    	  
			      if(PagoSeleccionado==PAGO) premiumPurchase= inventory.getPurchase(COMPRA);
			      else if(PagoSeleccionado==PAGO2)premiumPurchase = inventory.getPurchase(COMPRA2);
			      else premiumPurchase = inventory.getPurchase(COMPRA3);    	    
			      //Comprobar si el usuario ya ha pagado     	      
			      mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			      Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
			      
			      if(!mIsPremium){ // Si todavía no ha pagado lanza la petición de compra		    	  		    	  
			           // Lanzar compra desde el buy intent          
			    	   String payload = "";		           
	
			           if(PagoSeleccionado==PAGO) mHelper.launchPurchaseFlow(activity,COMPRA, RC_REQUEST,mPurchaseFinishedListener, payload);
			           else if(PagoSeleccionado==PAGO2) mHelper.launchPurchaseFlow(activity,COMPRA2, RC_REQUEST,mPurchaseFinishedListener, payload);
			           else mHelper.launchPurchaseFlow(activity,COMPRA3, RC_REQUEST,mPurchaseFinishedListener, payload);			           
			      }
			  }else{			  
				  // Mostrar el diálogo de compra    			  
				  progress.dismiss(); // Descartar el ProgressDialog    
				  DialogoCompraApp dc=new DialogoCompraApp(view,ctx,activity,listaProductos); // Crear un objeto de la clase DialogoCompraApp    
				  dc.show();  // Llamar a show para ejecutar el diálogo
			  }    	  
		   }
	   }   	   
	};   
	 
	// Callback para la respuesta a la compra de productos premium    
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = 
			new IabHelper.OnIabPurchaseFinishedListener() {
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase){
		  Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);   

		  if (mHelper == null) return;	
		  // Compra fallida, mostrar error en pantalla    	  
		  if (result.isFailure()) {
			  complain(ctx.getString(R.string.error_compra) + ": " + result);
			  return;
		  }else if (!verifyDeveloperPayload(purchase)) {// Verificación fallida    	      
			  complain(ctx.getString(R.string.error_compra) + " Authenticity verification failed.");
			  return;
		  }	
		  Log.d(TAG, "Purchase successful.");	
		  if (purchase.getSku().equals(COMPRA)||purchase.getSku().equals(COMPRA2)||purchase.getSku().equals(COMPRA3) ) {
		     Log.d(TAG, "Purchase is premium upgrade. Congratulating user."); 
		     alert(ctx.getString(R.string.compra_completada));    
		     mIsPremium=true;
		  }     
	   }
	};        
    /** Verifica la carga útil del usuario     
    * @param compra Purchase a verificar     
    * @return true si la carga útil es válida */
    boolean verifyDeveloperPayload(Purchase compra) {
       compra.getDeveloperPayload();
       return true;    
    }

	/**
	 * Método para obtener la lista de productos
	 * @return List de Strings con el precio de los productos
	 */
	public static ArrayList<String> obtenerListaProductos(){
		return listaProductos;	
	}
    
    void complain(String message) {
       if (progress != null) progress.dismiss(); // Sin esto el ProgressDialog (no cancelable) bloquea la pantalla
       Log.e("Brain Games", "**** Brain Games Error: " + message);
       alert("Error: " + message);
    }
    
    void alert(String message) {
       AlertDialog.Builder bld = new AlertDialog.Builder(activity); 
       bld.setMessage(message); 
       bld.setNeutralButton("OK", null);
       Log.d("Brain Games", "Showing alert dialog: " + message); 
       bld.create().show(); 
    }    
}
