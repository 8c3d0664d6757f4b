/*
 * Runs BeanShell scripts for a semicolon-separated list of URLs on a background AsyncTask and
 * gathers the VideoModel lists they produce. load splits the string and starts a ScriptTask. For
 * each part, the task looks up a module item in AppConfig's modules, evaluates that item's code
 * with url bound, and reads back the script's videoModels variable. Partial results go to the
 * listener through a Handler after every part except the last, and the full list goes to
 * onScriptFinished. cancel stops only the most recent task.
 */
package org.norvinia.app.scripting;

import android.os.AsyncTask;
import android.os.Handler;

import bsh.EvalError;
import bsh.Interpreter;

import java.util.ArrayList;

import org.norvinia.app.model.ModelModule;
import org.norvinia.app.model.ModelModuleItem;
import org.norvinia.app.model.VideoModel;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.ListUtils;

public class ModuleScriptLoader {

    private String url = "";
    private ModelModule module;
    private ScriptListener listener;
    private ScriptTask scriptTask;
    /**
     * Handler() binds to the looper of the constructing thread, so the loader must be created on
     * the main thread for progress to arrive there.
     */
    private Handler handler = new Handler();

    public ModuleScriptLoader(ScriptListener listener) {
        this.listener = listener;
    }

    public void load(String url)
    {
        this.url = url;
        module = AppConfig.getModules();
        ArrayList videoModels = new ArrayList<VideoModel>();
        String[] urls = null;

        if(url != null){
            urls = url.split(";");
            // split drops trailing empty strings, so an input such as ";" yields an empty array,
            // and the whole string is then used as the only part.
            if(urls.length == 0){
                urls = new String[]{url};
            }
            // A null URL starts no task, so the listener is never called.
            scriptTask = new ScriptTask(videoModels, urls);
            scriptTask.execute();
        }

    }

    public void cancel(){
        if(scriptTask != null){
            scriptTask.cancel(true);
        }
    }

    public class ScriptTask extends AsyncTask<Void, Void, ArrayList<VideoModel>>
    {

        final ArrayList<VideoModel> videoModels;
        final String[] urls;

        public ScriptTask(ArrayList videoModels, String[] urls) {
            this.videoModels = videoModels;
            this.urls = urls;
        }

        @Override
        protected ArrayList<VideoModel> doInBackground(Void... params) {
            return runScripts(params);
        }

        protected ArrayList<VideoModel> runScripts(Void[] params)
        {
            final int size = urls.length;
            if(size > 0){
                for (int i = 0; i < size; i++){
                    if(isCancelled()){
                        return null;
                    }
                    ArrayList returnedModels = evaluateScript(urls[i]);
                    if(!ListUtils.isEmpty(returnedModels)){
                        videoModels.addAll(returnedModels);
                    }
                    // The last part reports through onPostExecute rather than as progress.
                    // Example: with 3 parts, progress is posted as 1 of 3 and 2 of 3, and then
                    // onScriptFinished receives all the results.
                    if(i >= size-1){
                        break;
                    }
                    final int progress = i+1;
                    // The main thread gets a copy, since this thread goes on adding to the list.
                    final ArrayList<VideoModel> delivered = new ArrayList<>(videoModels);
                    Runnable delivery = new Runnable() {
                        @Override
                        public void run() {
                            listener.onScriptProgress(delivered, progress, size);
                        }
                    };
                    handler.post(delivery);
                }
                return videoModels;
            }

            return null;
        }

        private ArrayList<VideoModel> evaluateScript(String url)
        {
            String codeString = "";
            // A missing module, a missing module item or a script error each give an empty list,
            // so one bad part does not stop the others.
            if(module != null){
                ModelModuleItem moduleItem = module.getModuleItem(url);
                if(moduleItem != null){
                    codeString = module.getCodeString(moduleItem);
                    try {
                        Interpreter interpreter = new Interpreter();
                        // Scripts read their part as url and must leave their result in a variable
                        // named videoModels.
                        interpreter.set("url", url);
                        interpreter.eval(codeString);
                        return (ArrayList<VideoModel>) interpreter.get("videoModels");
                    } catch (EvalError evalError) {
                        evalError.printStackTrace();
                    }
                }

            }
            return new ArrayList<VideoModel>();
        }

        @Override
        protected void onPostExecute(ArrayList<VideoModel> result) {
            deliverResult(result);
        }

        protected void deliverResult(ArrayList<VideoModel> result){
            if(isCancelled()){
                return;
            }
            // The accumulated list is passed here, not the result argument; a task cancelled
            // before this point reports nothing.
            listener.onScriptFinished(videoModels);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    public interface ScriptListener {

        public void onScriptFinished(ArrayList<VideoModel> videos);
        public void onScriptProgress(ArrayList<VideoModel> videos, int current, int max);

    }

}
