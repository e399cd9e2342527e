package ru.norvolin.taltalor.networksettings.controller;

import android.app.Activity;

public class GlobalController {

	/**     
     * Метод получает int код строкового ресурса
     * @param pVariableName
     *        Имя искомой переменной
     * @param activity
     *        Активность, из ресурсов которой берется код
     * @param pPackageName
     *        Имя пакета ресурса
     */
    public static int getResourceId(String pVariableName, Activity activity, String pPackageName){
        // Stays -1 only if getResources or getIdentifier throws. getIdentifier itself returns 0
        // when no string resource has that name.
        int result = -1;

        try{
            result = activity.getResources().getIdentifier(pVariableName, "string", pPackageName);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
