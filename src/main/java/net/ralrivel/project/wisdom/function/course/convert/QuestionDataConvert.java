/*
 * Turns a question attached to a video event into a paper question entity and grades a user's
 * choices against it. videoDataConvert2Entity copies the type, label and text. For single,
 * multiple and judgement types it also numbers the options and builds the solution as a string of
 * option letters, one for each option whose right flag is 1. computeSelectionIsRight then compares
 * that letter string with the checked state of each option, so the options and the solution must
 * come from the same conversion for their indexes to line up.
 */
package net.ralrivel.project.wisdom.function.course.convert;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.VideoEventEntity;
import net.ralrivel.project.wisdom.entity.VideoQuestion;
import net.ralrivel.project.wisdom.entity.VideoQuestionOption;
import net.ralrivel.project.wisdom.global.Contants;

public class QuestionDataConvert {
	
	/**
	 * Options are numbered by position starting from "1", and a null or empty input gives an empty
	 * list rather than null.
	 */
	private static List<PaperOptionEntity> convertOption2PaperOptionEntity(List<VideoQuestionOption> voList){
		List<PaperOptionEntity> poes=new ArrayList<PaperOptionEntity>();
		if(null!=voList&&!voList.isEmpty()){
			for(int i=0;i<voList.size();i++){
				VideoQuestionOption vo=voList.get(i);
			    PaperOptionEntity poe=new PaperOptionEntity();
			    poe.setNumber(String.valueOf(i+1));
				poe.setName(vo.getContent());
				poes.add(poe);
			}
		}
		return poes;
	}
	
	public static PaperQuestionEntity videoDataConvert2Entity(VideoEventEntity vedo){
		
		int vedoType=vedo.getType();
		PaperQuestionEntity pqe=new PaperQuestionEntity();
		pqe.setQuestionType(vedoType);
		// An unknown type leaves the type name unset, but the rest is still converted.
		QuestionTypeEnum questionTypeEnum=QuestionTypeEnum.parse(vedoType);
		if(null!=questionTypeEnum){
			pqe.setQuestionTypeName(questionTypeEnum.getLabel());
		}
		
		// A video event carries one question, so its number is fixed.
		pqe.setNumber("1");
		VideoQuestion vq=vedo.getQuestion();
		if(null!=vq){
			pqe.setName(vq.getContent());
		}
		List<VideoQuestionOption> vedoSelections=null!=vq?vq.getOptions():null;
		if(null!=vedoSelections&&!vedoSelections.isEmpty()){
			// Other types get neither options nor a solution.
			if((vedoType==QuestionTypeEnum.SingleSelection.getValue())||(vedoType==QuestionTypeEnum.MultiSelection.getValue())||(vedoType==QuestionTypeEnum.Judgement.getValue())){
				List<PaperOptionEntity> poes=convertOption2PaperOptionEntity(vedoSelections);
			    pqe.setOptions(poes);
			    if((vedoType==QuestionTypeEnum.SingleSelection.getValue())){
			    	pqe.setSolution(getSingleSelectionSolution(vedoSelections));
			    	
			    }else if((vedoType==QuestionTypeEnum.MultiSelection.getValue())){
			    	pqe.setSolution(getMultiSelectionSolution(vedoSelections));
			    	
			    }else if((vedoType==QuestionTypeEnum.Judgement.getValue())){
			    	pqe.setSolution(getJudgementSolution(vedoSelections));
			    }
			}
		}
		
		return pqe;
	}
	
	/**
	 * Letters follow option order, so right flags on the second and fourth options append the
	 * letter table's entries at indexes 1 and 3, and no right option gives an empty string. The
	 * list must not be longer than the letter table.
	 */
	public static String getSingleSelectionSolution(List<VideoQuestionOption> vedoSelections){
		StringBuilder result=new StringBuilder();
		if(null!=vedoSelections&&!vedoSelections.isEmpty()){
			for(int i=0;i<vedoSelections.size();i++){
				if(vedoSelections.get(i).getRight()==1){
					result.append(Contants.CHOICE_OPTION_LETTER[i]);
				}
			}
		}
		return result.toString();
	}
	
	public static String getMultiSelectionSolution(List<VideoQuestionOption> vedoSelections){
		StringBuilder result=new StringBuilder();
		if(null!=vedoSelections&&!vedoSelections.isEmpty()){
			for(int i=0;i<vedoSelections.size();i++){
				if(vedoSelections.get(i).getRight()==1){
					result.append(Contants.CHOICE_OPTION_LETTER[i]);
				}
			}
		}
		return result.toString();
	}
	
	/**
	 * Same rule as the selection methods, but it takes letters from the judgement letter table.
	 */
	public static String getJudgementSolution(List<VideoQuestionOption> vedoSelections){
		StringBuilder result=new StringBuilder();
		if(null!=vedoSelections&&!vedoSelections.isEmpty()){
			for(int i=0;i<vedoSelections.size();i++){
				if(vedoSelections.get(i).getRight()==1){
					result.append(Contants.JUDGE_OPTION_LETTER[i]);
				}
	
			}
		}
		return result.toString();
	}
	
	/**
	 * Starts true and turns false on any mismatch: an option whose letter is in the solution must
	 * be checked, and any other option must not be. With a solution built from indexes 0 and 2 and
	 * only index 0 checked, index 2 fails. An empty solution makes any non-empty option list
	 * wrong, while an empty option list counts as right.
	 */
	public static boolean computeSelectionIsRight(PaperQuestionEntity pae){

    	boolean isRight=true;
    	for(int i=0;i<pae.getOptions().size();i++){
    	   PaperOptionEntity poe= pae.getOptions().get(i);
    	   if(StringUtil.isEmpty(pae.getSolution())){
    		   isRight= false;
    		   continue;
    	   }
	       // Matching uses contains on the solution string, and it uses the choice letters even
	       // for judgement questions.
	       if(pae.getSolution().contains(Contants.CHOICE_OPTION_LETTER[i])){
	           if(!poe.isChecked()){
	        	   isRight= false;
	           }
	       }else {
	    	   if(poe.isChecked()){
	        	   isRight= false;
	           }
	       }
    	}
    	return isRight;
	}

}
