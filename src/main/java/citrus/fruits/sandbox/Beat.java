package citrus.fruits.sandbox;

//POJO Class
public class Beat implements Comparable<Beat>{
//Starting time of the beat
public float startTime;
//Duration of the beat
public float duration;
//Intensity
public float volume;
//Frequency
public float frequencyIndex;
//Is it a long press or a tap?
public boolean extended;
public boolean single;
public boolean display = true;
public int moveId;

public Beat(int FrequencyIndex, float StartTime){
  frequencyIndex=FrequencyIndex;
  startTime = StartTime;
}
@Override
public int compareTo(Beat arg0) {
  // The volume difference is truncated to int, so volumes less than 1 apart compare equal (3.7 vs
  // 3.2 gives 0).
  return (int)(this.volume - arg0.volume);
}
}
