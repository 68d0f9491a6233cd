/*
 * Classifies a directive's or method's argument for TemplateParamAssert. A Map or List counts as
 * passed parameters, sized by its entries or elements. An Object[] counts as loop variables, sized
 * by its length. A TemplateDirectiveBody counts as the body, with size 1. The name chosen is the
 * label in error messages, and varBean is kept so contain can search a Map's keys or a List's
 * elements.
 */
package com.veltezo.nfbird.web.freemarker;

import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Map;

class TemplateParamType{
        public static final String NAME_PARAMETERS = "传递参数";
        public static final String NAME_LOOPVAR = "循环变量";
        public static final String NAME_BODY = "指令内容体";
        
        private String name;
        private int size;
        private Object varBean;
        
        /**
         * A null argument matches no instanceof test and reaches the else branch, where
         * obj.getClass() raises NullPointerException.
         */
        public TemplateParamType(Object obj)throws TemplateModelException{
            this.size = 0;
            this.varBean = obj;
            if(obj instanceof Map){
                this.name = NAME_PARAMETERS;
                if(obj!=null){
                    this.size = ((Map<?, ?>)obj).size();
                }
            }else if(obj instanceof List){
                this.name = NAME_PARAMETERS;
                if(obj!=null){
                    this.size = ((List<?>)obj).size();
                }
            }else if(obj instanceof Object[]){
                this.name = NAME_LOOPVAR;
                this.size = ((Object[])obj).length;
            }else if(obj instanceof TemplateDirectiveBody){
                this.name = NAME_BODY;
                if(obj!=null){
                    this.size = 1;
                }
            }else{
                throw new TemplateModelException("不可识别的参数类型:"+obj.getClass());
            }
        }
        
        /**
         * TemplateParamAssert passes its T as Object, so it always reaches the first constructor;
         * this one is chosen only where the static type is Object[]. It leaves varBean null, so
         * contain returns false.
         */
        public TemplateParamType(Object[] obj){
            this.name = NAME_BODY;
            if(obj!=null){
                this.size = 1;
            }
        }
        public String getName() {
            return name;
        }
        
        public boolean isEmpty(){
            return this.size==0;
        }
        
        public int size(){
            return this.size;
        }
        
        public boolean contain(Object obj){
            if(this.varBean instanceof Map){
                return ((Map<?, ?>)this.varBean).containsKey(obj);
            }else if(this.varBean instanceof List){
                return ((List<?>)this.varBean).contains(obj);
            }
            return false;
        }
    }
